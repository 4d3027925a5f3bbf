/*
 * Covers parseBatteryQRCode, which reads the "code|voltage,charge" part that follows a dollar
 * sign. A tracked pack wraps that part between two other segments and yields YunBattery, while a
 * plain code starting with the dollar sign yields QRCodeBattery. Any other text yields null.
 */
package com.xy.basebusiness.util;

import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.domain.YunBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BatteryUtilTest {

    @Test
    public void trackedPackCodeGivesVoltageAndCharge() {
        // The surrounding spaces are trimmed before parsing, as the raw value checked below shows.
        QRCodeBattery pack = BatteryUtil.parseBatteryQRCode(" 868120123456789$B01|48,20$8986001234 ");
        assertEquals(YunBattery.class, pack.getClass());
        assertEquals("B01|48,20", pack.getCode());
        assertEquals("48", pack.getVoltage());
        assertEquals("20", pack.getElectricity());
        assertEquals("868120123456789$B01|48,20$8986001234", pack.getRaw());
    }

    @Test
    public void plainPackCodeStartsWithTheSeparator() {
        QRCodeBattery pack = BatteryUtil.parseBatteryQRCode("$B02|60,32");
        assertEquals(QRCodeBattery.class, pack.getClass());
        assertEquals("B02|60,32", pack.getCode());
        assertEquals("60", pack.getVoltage());
        assertEquals("32", pack.getElectricity());
    }

    @Test
    public void otherTextIsNoPack() {
        assertNull(BatteryUtil.parseBatteryQRCode("https://example.org"));
        // This is text before a single dollar sign without a closing segment.
        assertNull(BatteryUtil.parseBatteryQRCode("x$B02|60,32"));
        // A decimal voltage is rejected, so both figures must be whole numbers.
        assertNull(BatteryUtil.parseBatteryQRCode("$B02|60.5,32"));
        assertNull(BatteryUtil.parseBatteryQRCode("$B02"));
        // An empty trailing segment after the second dollar sign is also rejected.
        assertNull(BatteryUtil.parseBatteryQRCode("868120123456789$B01|48,20$ "));
    }
}

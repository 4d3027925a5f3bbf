/*
 * Drives the battery-rental form from the home page and the unpaid order it creates. The order
 * helper fills the four choices, waits for the rent and submits. lastOrder and find read the
 * resulting lease order from the backend store, and pay marks it paid there. qrCode decodes the
 * code the unpaid order shows. The tests check the stored amounts, installing a scanned pack,
 * changing or cancelling the unpaid order, and scans that must be refused.
 */
package com.xy.app.network.rental;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.rental.install.BatteryInstallDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.choose;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.confirm;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.scan;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryRentalDelegateTest {

    /** Fills the rental form; the server computes the amounts; submitting opens the unpaid order. */
    private static TBCOrderDelegate order(AgentAppActivity activity) {
        // All four rows must be chosen before submit; an empty form is refused, as the last test
        // shows.
        click(activity, R.id.text_battery_rental);
        AppDriver.waitFor(activity, BatteryRentalDelegate.class);
        waitText(AppDriver.content(activity), "人民路网点");
        click(activity, R.id.rl_rental_type);
        choose("押金租赁");
        click(activity, R.id.rl_user_label);
        choose("外卖骑手");
        click(activity, R.id.rl_battery_spec);
        choose("60V | 20AH");
        click(activity, R.id.rl_period);
        choose("3个月");
        // Three months shows 360.00 here and six months shows 720.00 in the modify test, so 120.00
        // a month. Waiting for the figure means it is on the form when the order is sent.
        waitText(AppDriver.content(activity), "360.00");
        click(activity, R.id.submit);
        return AppDriver.waitFor(activity, TBCOrderDelegate.class);
    }

    /**
     * Returns the newest lease order. list is called twice inside one lock, so the size and the
     * element read come from the same state of the store.
     */
    private static JSONObject lastOrder() {
        synchronized (BackendServer.store()) {
            return (JSONObject) BackendServer.store().list("leaseOrders").get(BackendServer.store().list("leaseOrders").size() - 1);
        }
    }

    /** The text of the QR code the unpaid order shows for the user to scan. */
    private static String qrCode(AgentAppActivity activity) throws Exception {
        final ImageView code = activity.findViewById(R.id.iv_confirm_code);
        // The image is waited for until it holds a BitmapDrawable, since only then can its pixels
        // be read.
        AppDriver.waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Pixels are read row by row with the bitmap width as the stride, giving the packed ARGB
        // array that RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white. QRCodeReader throws when no
        // code is found, hence the throws clause.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The user's payment, made outside the program. */
    private static void pay(JSONObject order) {
        synchronized (BackendServer.store()) {
            // Status 2 is what makes the screen show the customer as paid and offer scanning to
            // install.
            order.put("status", "2");
        }
    }

    @Test
    public void aPaidOrderGetsTheScannedPackInstalled() throws Exception {
        AgentAppActivity activity = openIndex();
        order(activity);
        JSONObject order = lastOrder();
        // A new order is stored at status 1, with a deposit of 500 and rent of 360 for three
        // months.
        assertEquals("1", order.getString("status"));
        assertEquals("2", order.getString("specificationsId"));
        assertEquals(500.0, order.getDoubleValue("orderDeposit"), 0);
        assertEquals(360.0, order.getDoubleValue("orderRent"), 0);
        waitText(AppDriver.content(activity), "订单编号: " + order.getString("orderCode"));
        // The code text is 1, the order id and the order code joined by underscores, as in
        // 1_<id>_<orderCode>. The main-page scans in the replacement test use prefixes 2 and 3
        // instead.
        assertEquals("1_" + order.getString("id") + "_" + order.getString("orderCode"), qrCode(activity));

        pay(order);
        waitText(AppDriver.content(activity), "客户已付款");
        click(activity, R.id.text_scan_to_install);
        // The scanned spec 60,20 matches the chosen 60V | 20AH, so the pack is accepted.
        scan(activity, "$XL4001|60,20");
        AppDriver.waitFor(activity, BatteryInstallDelegate.class);
        waitText(AppDriver.content(activity), "电池编号：XL4001-1");
        click(activity, R.id.submit);

        // Installation ends the order at status 7 and links it to pack 401, whose state becomes
        // leased.
        AppDriver.waitUntil(() -> "7".equals(find("leaseOrders", "id", order.getString("id")).getString("status")));
        assertEquals("401", find("leaseOrders", "id", order.getString("id")).getString("batteryPackId"));
        assertEquals("leased", find("leasePacks", "id", "401").getString("state"));
    }

    @Test
    public void anUnpaidOrderIsChangedInTheSameForm() {
        AgentAppActivity activity = openIndex();
        order(activity);
        JSONObject order = lastOrder();
        // Modify reopens the rental form filled with the order's earlier choices, which the next
        // two checks confirm.
        click(activity, R.id.text_modify);
        AppDriver.waitFor(activity, BatteryRentalDelegate.class);
        waitText(AppDriver.content(activity), "3个月");
        waitText(AppDriver.content(activity), "外卖骑手");
        click(activity, R.id.rl_period);
        choose("6个月");
        waitText(AppDriver.content(activity), "720.00");
        click(activity, R.id.submit);
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        // The assertions read the order object fetched before the change and expect six months and
        // 720.00.
        assertEquals("6", order.getString("orderTenancy"));
        assertEquals(720.0, order.getDoubleValue("orderRent"), 0);
        // Leaving the unpaid order ends its payment check.
        activity.onBackPressed();
    }

    @Test
    public void scansThatCannotBeInstalledAreTurnedAway() {
        AgentAppActivity activity = openIndex();
        order(activity);
        pay(lastOrder());
        waitText(AppDriver.content(activity), "客户已付款");

        click(activity, R.id.text_scan_to_install);
        // Text not shaped like a pack code only raises a wrong-code toast.
        scan(activity, "not a battery");
        waitToast("二维码有误，请检查是否有问题");

        click(activity, R.id.text_scan_to_install);
        // A 48,20 pack against a 60V | 20AH order is stopped by a dialog, whose text confirm
        // returns.
        scan(activity, "$XL4003|48,20");
        assertEquals("电池规格型号不符！请更换正确的电池规格后重新扫描！", confirm());

        click(activity, R.id.text_scan_to_install);
        scan(activity, "$XL4041|60,20");
        // A pack of the right spec that is not in this network's stock is refused by the server.
        // Its 500 message is shown, and the screen stays on the unpaid order.
        waitToast("500:该电池组不在本网点库存中");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
    }

    @Test
    public void anUnpaidOrderIsCancelledAndAnEmptyFormIsRefused() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_battery_rental);
        AppDriver.waitFor(activity, BatteryRentalDelegate.class);
        waitText(AppDriver.content(activity), "人民路网点");
        // With nothing chosen, submit names the first missing field, the rental type.
        click(activity, R.id.submit);
        waitToast("请选择租赁类别");
        activity.onBackPressed();

        order(activity);
        JSONObject order = lastOrder();
        click(activity, R.id.text_cancel);
        confirm();
        waitToast("取消成功");
        // The cancel needs its dialog confirmed. The stored status then reads 8, and the screen
        // leaves for a page showing the battery-rental entry.
        assertEquals("8", find("leaseOrders", "id", order.getString("id")).getString("status"));
        assertNotNull(AppDriver.findText(AppDriver.content(activity), "电池租赁"));
    }
}

package com.xy.app.network.inbound;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.stock.BatteryStockDelegate;
import com.xy.app.network.stock.detail.BatteryStockDetailDelegate;
import com.xy.app.network.used.detail.DisusedBatteryDetailDelegate;
import com.xy.app.network.used.tab.DisusedBatteryManagerDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.testing.LeaseDriver.click;
import static com.xy.testing.LeaseDriver.clickText;
import static com.xy.testing.LeaseDriver.find;
import static com.xy.testing.LeaseDriver.openIndex;
import static com.xy.testing.LeaseDriver.scan;
import static com.xy.testing.LeaseDriver.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;

/** Storing packs, the stock they join and the disused batteries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryInboundDelegateTest {

    @Test
    public void scannedPacksAreStoredAndCountInTheStock() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_battery_inbound);
        AppDriver.waitFor(activity, BatteryInboundDelegate.class);
        clickText(activity, "+ 点击扫描电池组二维码");
        scan(activity, "$XL4022|60,20");
        clickText(activity, "电池组XL4022|60,20");
        waitText(activity, "电池编号：XL4022-1");
        click(activity, R.id.submit);
        waitToast("入库成功");
        assertEquals("stock", find("leasePacks", "id", "422").getString("state"));

        click(activity, R.id.text_battery_stock);
        AppDriver.waitFor(activity, BatteryStockDelegate.class);
        waitText(activity, "3组");
        clickText(activity, "60V | 20AH");
        AppDriver.waitFor(activity, BatteryStockDetailDelegate.class);
        waitText(activity, "电池组XL4022|60,20");
        clickText(activity, "已租");
        waitText(activity, "电池组XL4011|60,20");
    }

    @Test
    public void emptyRepeatedAndUnknownScansAreTurnedAway() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_battery_inbound);
        AppDriver.waitFor(activity, BatteryInboundDelegate.class);
        click(activity, R.id.submit);
        waitToast("请扫描电池入库");

        clickText(activity, "+ 点击扫描电池组二维码");
        scan(activity, "$XL4001|60,20");
        waitText(activity, "电池组XL4001|60,20");
        clickText(activity, "+ 点击扫描电池组二维码");
        scan(activity, "$XL4001|60,20");
        waitToast("请勿扫描重复的二维码！");
        clickText(activity, "+ 点击扫描电池组二维码");
        scan(activity, "XL4001");
        waitToast("二维码有误，请检查是否有问题");

        click(activity, R.id.submit);
        waitToast("500:电池组不能入库：XL4001|60,20");
    }

    @Test
    public void disusedBatteriesShowByModelAndPack() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_disused_battery_management);
        AppDriver.waitFor(activity, DisusedBatteryManagerDelegate.class);
        waitText(activity, "48V | 20AH");
        waitText(activity, "2组");

        clickText(activity, "平台废电池");
        clickText(activity, "72V | 30AH");
        AppDriver.waitFor(activity, DisusedBatteryDetailDelegate.class);
        waitText(activity, "电池组XL4033|72,30");
    }
}

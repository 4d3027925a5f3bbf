/*
 * Drives the network account's battery screens through the UI against the test backend. It covers
 * storing scanned packs and checks that the stock list, its detail tabs and the agent's stock
 * total reflect them. It also covers how the inbound screen turns away empty, duplicate, malformed
 * and rejected scans. Each test starts from NetworkScreens.openIndex, then taps index entries and
 * waits for the expected delegate before reading text. Results are confirmed through backend
 * records read with AppDriver.find as well as on screen.
 */
package com.xy.app.network.inbound;

import android.view.ViewGroup;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.stock.StockDelegate;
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

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickText;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.scan;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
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
        // Each scan() is preceded by a tap on the scan prompt, the same order a person follows.
        clickText(AppDriver.content(activity), "+ 点击扫描电池组二维码");
        scan(activity, "$XL4022|60,20");
        // The battery number is only awaited after the group row is tapped, so the row is expected
        // to show its batteries on tap.
        clickText(AppDriver.content(activity), "电池组XL4022|60,20");
        waitText(AppDriver.content(activity), "电池编号：XL4022-1");
        click(activity, R.id.submit);
        waitToast("入库成功");
        // Checks the backend and not just the toast: record 422 in leasePacks must now be in the
        // stock state.
        assertEquals("stock", find("leasePacks", "id", "422").getString("state"));

        click(activity, R.id.text_battery_stock);
        AppDriver.waitFor(activity, BatteryStockDelegate.class);
        // 3组 is the group count the stock list must show once the pack has been stored.
        waitText(AppDriver.content(activity), "3组");
        clickText(AppDriver.content(activity), "60V | 20AH");
        AppDriver.waitFor(activity, BatteryStockDetailDelegate.class);
        waitText(AppDriver.content(activity), "电池组XL4022|60,20");
        // The 已租 tab of the same model's detail lists the rented pack XL4011 instead.
        clickText(AppDriver.content(activity), "已租");
        waitText(AppDriver.content(activity), "电池组XL4011|60,20");

        // Its agent's stock screen counts the stored pack: 6 + 1.
        activity.onBackPressed();
        // Two back presses leave the stock detail and the stock list, returning to the index where
        // the bottom bar lives.
        activity.onBackPressed();
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(2).performClick();
        // Signing out of network01 from the user info page means the agent's stock screen is
        // reached from a signed-out state.
        click(activity, R.id.ll_user_info);
        click(activity, R.id.logout);
        // The 人民路网点 row of the agent's 网点库存 tab must read a total of 7 groups.
        assertEquals("在库总数(组)：7", AppDriver.rowText(AppDriver.tab(AgentScreens.open(activity, "库存管理",
                StockDelegate.class), "网点库存"), "人民路网点", R.id.text_battery_group_stock_total_count));
    }

    @Test
    public void emptyRepeatedAndUnknownScansAreTurnedAway() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_battery_inbound);
        AppDriver.waitFor(activity, BatteryInboundDelegate.class);
        // Submitting an empty list shows the scan prompt toast instead of storing anything.
        click(activity, R.id.submit);
        waitToast("请扫描电池入库");

        clickText(AppDriver.content(activity), "+ 点击扫描电池组二维码");
        scan(activity, "$XL4001|60,20");
        waitText(AppDriver.content(activity), "电池组XL4001|60,20");
        clickText(AppDriver.content(activity), "+ 点击扫描电池组二维码");
        scan(activity, "$XL4001|60,20");
        // Scanning the same code a second time is refused by the screen.
        waitToast("请勿扫描重复的二维码！");
        clickText(AppDriver.content(activity), "+ 点击扫描电池组二维码");
        // A code without the leading $ and the model part is refused as malformed.
        scan(activity, "XL4001");
        waitToast("二维码有误，请检查是否有问题");

        click(activity, R.id.submit);
        // The backend refuses to store XL4001, and its message is shown with the 500 code in
        // front.
        waitToast("500:电池组不能入库：XL4001|60,20");

        // An unticked group still counts as scanned after a tap on submit.
        AppDriver.row(AppDriver.content(activity), "电池组XL4001|60,20").findViewById(R.id.iv_check_box).performClick();
        click(activity, R.id.submit);
        waitToast("请扫描电池入库");
        clickText(AppDriver.content(activity), "+ 点击扫描电池组二维码");
        scan(activity, "$XL4001|60,20");
        // The unticked group is still in the list, so scanning it again still counts as a
        // duplicate.
        waitToast("请勿扫描重复的二维码！");
    }

    @Test
    public void disusedBatteriesShowByModelAndPack() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_disused_battery_management);
        AppDriver.waitFor(activity, DisusedBatteryManagerDelegate.class);
        // The default tab groups disused batteries by model, and 48V | 20AH shows 2 groups.
        waitText(AppDriver.content(activity), "48V | 20AH");
        waitText(AppDriver.content(activity), "2组");

        // The 平台废电池 tab lists another model, whose detail names pack XL4033 of 72V and 30AH.
        clickText(AppDriver.content(activity), "平台废电池");
        clickText(AppDriver.content(activity), "72V | 30AH");
        AppDriver.waitFor(activity, DisusedBatteryDetailDelegate.class);
        waitText(AppDriver.content(activity), "电池组XL4033|72,30");
    }
}

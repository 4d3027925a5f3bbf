/*
 * Tests of the agent's battery recycling flow under Robolectric: the recycle tabs, a network's
 * recycle order, scanning platform disused packs, confirming the recycle and the statistics
 * screen. openPackScan leads from the home grid to the pack scan of 人民路网点's waiting order, and two
 * of the tests start there. Results are checked against the counts on screen, the toasts and the
 * records in BackendServer's store.
 */
package com.xy.app.agent.recycle;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.recycle.order.RecycleOrderDetailDelegate;
import com.xy.app.agent.recycle.scan.PlatformDisusedBatteryRecycleDelegate;
import com.xy.app.agent.recycle.statistics.BatteryRecycleStatisticsDelegate;
import com.xy.app.agent.recycle.tab.BatteryRecycleDelegate;
import com.xy.server.BackendServer;
import com.xy.server.Store;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.findText;
import static com.xy.testing.AppDriver.page;
import static com.xy.testing.AppDriver.rowText;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryRecycleTest {

    /**
     * A network's waiting disused batteries: start recycling, scan a platform pack (checked by the
     * server), confirm; the network's batteries are then recycled and the pack waits to be handled.
     */
    @Test
    public void recyclesNetworkBatteries() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "电池回收", BatteryRecycleDelegate.class);
        // tab() returns the page of the named tab; on the recycled tab 解放路网点 shows 4 trade-in
        // disused groups.
        assertEquals("以旧换新废电池(组)：4", rowText(tab(screen, "已回收电池"), "解放路网点", R.id.text_user_num));
        View waiting = tab(screen, "待回收电池");
        // On the waiting tab, the 人民路网点 row shows 5 platform disused groups.
        assertEquals("平台废电池(组)：5", rowText(waiting, "人民路网点", R.id.text_platform_num));

        clickRow(waiting, "人民路网点");
        View detail = AppDriver.waitFor(activity, RecycleOrderDetailDelegate.class).getView();
        waitText(detail, "回收废旧电池").performClick();
        // Before any scan, 0 of the 3 platform packs of 48V | 20AH are recycled.
        assertEquals("0/3", rowText(detail, "48V | 20AH", R.id.text_platform_disused_battery_num));

        findText(detail, "扫码回收平台废电池").performClick();
        View scan = AppDriver.waitFor(activity, PlatformDisusedBatteryRecycleDelegate.class).getView();
        AppDriver.clickRow(scan, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$RC1001|48,20");
        // The scanned pack is listed by its code before being sent.
        waitText(scan, "电池组RC1001|48,20");
        findText(scan, "确定回收").performClick();
        // Once the server accepts the pack, the flow returns to the order detail, where the 48V |
        // 20AH count rises to 1/3.
        AppDriver.waitFor(activity, RecycleOrderDetailDelegate.class);
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", rowText(detail, "48V | 20AH", R.id.text_platform_disused_battery_num));

        findText(detail, "确认回收").performClick();
        // Confirming opens a summary dialog whose views are found under the dialog window's decor
        // view, not in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View summary = dialog.getWindow().getDecorView();
        // The summary counts 3 trade-in groups and the 1 platform group scanned above.
        assertEquals("3组", ((android.widget.TextView) summary.findViewById(R.id.text_user_disused_battery_num)).getText().toString());
        assertEquals("1组", ((android.widget.TextView) summary.findViewById(R.id.text_platform_disused_battery_num)).getText().toString());
        findText(summary, "确定").performClick();

        AppDriver.waitFor(activity, BatteryRecycleDelegate.class);
        assertEquals("回收成功", ShadowToast.getTextOfLatestToast());
        Store store = BackendServer.store();
        // After the confirm, the store marks the scanned pack with disposeStatus "1", shows RC1002
        // as disused and moves order 5003 to status "2".
        assertEquals("1", store.find("leasePacks", "batteryPackCode", "RC1001|48,20").getString("disposeStatus"));
        assertEquals("disused", store.find("leasePacks", "batteryPackCode", "RC1002|60,20").getString("state"));
        assertEquals("2", store.find("recycleOrders", "id", "5003").getString("status"));
        // The list refreshes only after the return, so waitUntil polls until the row shows 0
        // trade-in groups.
        AppDriver.waitUntil(() -> "以旧换新废电池(组)：0".equals(rowText(waiting, "人民路网点", R.id.text_user_num)));
    }

    /** Opens the waiting recycle of 人民路网点, starts recycling and opens its platform pack scan. */
    private static View openPackScan(AgentAppActivity activity) {
        View screen = AgentScreens.open(activity, "电池回收", BatteryRecycleDelegate.class);
        clickRow(page(screen), "人民路网点");
        View detail = AppDriver.waitFor(activity, RecycleOrderDetailDelegate.class).getView();
        waitText(detail, "回收废旧电池").performClick();
        findText(detail, "扫码回收平台废电池").performClick();
        return AppDriver.waitFor(activity, PlatformDisusedBatteryRecycleDelegate.class).getView();
    }

    /** Nothing scanned, or a pack that is not waiting at this network, is not recycled. */
    @Test
    public void scanOfWrongPackIsRefused() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View scan = openPackScan(activity);
        // Confirming with nothing scanned is refused with a toast.
        findText(scan, "确定回收").performClick();
        assertEquals("请扫描或选中电池", ShadowToast.getTextOfLatestToast());

        AppDriver.clickRow(scan, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$RC2001|48,20");
        findText(scan, "确定回收").performClick();
        // RC2001 is well formed but not waiting at this network; the refusal arrives later, so the
        // test polls for the toast instead of asserting at once.
        AppDriver.waitUntil(() -> "500:电池组RC2001|48,20不是该网点待回收的平台废电池"
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the scan screen stays on top, and the flow does not return to the
        // order detail.
        assertEquals(PlatformDisusedBatteryRecycleDelegate.class, AppDriver.top(activity).getClass());
    }

    /**
     * On a screen that holds one row, the ticked packs out of sight are sent for checking, and one
     * unticked stays unticked after a swipe down the list and back.
     */
    @Test
    @Config(qualifiers = "h150dp")
    public void ticksOfRowsOutOfSightCount() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View scan = openPackScan(activity);
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        AppDriver.scanPacks(activity, list, "RC1001|48,20", new String[]{"RC1005|48,20", "RC1006|48,20"},
                "RC1001|48,20", "RC1002|60,20", "RC1005|48,20", "RC1006|48,20");
        // retickedAfterSwipe reports whether the row came back ticked after scrolling away and
        // back; false means the untick held.
        assertFalse(AppDriver.retickedAfterSwipe(list, "电池组RC1001|48,20"));
        findText(scan, "确定回收").performClick();

        View detail = AppDriver.waitFor(activity, RecycleOrderDetailDelegate.class).getView();
        assertEquals("扫描成功", ShadowToast.getTextOfLatestToast());
        // With RC1001 left unticked, the ticked packs scanned out of sight account for the rise
        // from 0/3 to 2/3.
        assertEquals("2/3", rowText(detail, "48V | 20AH", R.id.text_platform_disused_battery_num));
    }

    /** The home page's recycle figure opens the agent's recycle statistics per specification. */
    @Test
    public void showsRecycleStatistics() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // Signs in directly instead of using the grid helper, because the statistics are reached
        // from a figure on the home page.
        AppDriver.signIn(activity, "agent01", "123456");
        View home = AppDriver.content(activity);
        // The figure's view exists only once the home page is inflated, so the test polls for it
        // before tapping.
        AppDriver.waitUntil(() -> home.findViewById(R.id.rl_recycle_statistics) != null);
        home.findViewById(R.id.rl_recycle_statistics).performClick();
        View statistics = AppDriver.waitFor(activity, BatteryRecycleStatisticsDelegate.class).getView();
        // The statistics list a row per specification: 48V | 20AH has 3 trade-in and 2 platform
        // groups, and 72V | 30AH has 1 platform group.
        assertEquals("3", rowText(statistics, "48V | 20AH", R.id.text_user_disused_battery_num));
        assertEquals("2", rowText(statistics, "48V | 20AH", R.id.text_platform_disused_battery_num));
        assertEquals("1", rowText(statistics, "72V | 30AH", R.id.text_platform_disused_battery_num));
    }
}

/*
 * Robolectric tests of the recycle-handling screen, driven through AppDriver against the
 * in-process BackendServer store. Each test launches AgentAppActivity and opens the screen by its
 * menu title. It moves from a bottom button of the pending page to the scan screen, scans pack
 * codes given with a leading "$", and then checks both the toast and the pack's disposeStatus in
 * the store. The first test also walks the handled tab's sub-tabs to check their totals. The
 * second checks the refusals for an empty list and for a pack the server rejects, and the third
 * runs on a short screen so that rows leave sight.
 */
package com.xy.app.agent.recycle.handle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.recycle.handle.tab.RecycleHandleDelegate;
import com.xy.app.agent.recycle.scan.RecycleHandleScanDelegate;
import com.xy.server.BackendServer;
import com.xy.server.Store;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.xy.testing.AppDriver.findText;
import static com.xy.testing.AppDriver.page;
import static com.xy.testing.AppDriver.rowText;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RecycleHandleTest {

    /** Recycled packs waiting to be handled are scanned and put back in stock; the handled tabs show them. */
    @Test
    public void handlesRecycledPacks() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "回收处理", RecycleHandleDelegate.class);
        View suspended = page(screen);
        // waitText polls until the total is shown, since the page fills from a server reply; the
        // seeded data holds two pending groups, both in the 48V 20AH row.
        waitText(suspended, "总计：2组");
        assertEquals("2", rowText(suspended, "48V | 20AH", R.id.text_platform_disused_battery_num));

        // The inbound button opens the scan screen with 确定入库 as its confirm button, while the
        // scrap button in the next test opens it with 确定报废.
        suspended.findViewById(R.id.rl_bottom_inbound).performClick();
        View scan = AppDriver.waitFor(activity, RecycleHandleScanDelegate.class).getView();
        waitText(scan, "确定入库");
        // The add row is tapped before each scan, and AppDriver.scan then delivers the raw scanned
        // text.
        AppDriver.clickRow(scan, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$RC2001|48,20");
        // A scanned pack is listed as 电池组 followed by its code, and later waits and row lookups
        // find it by that label.
        waitText(scan, "电池组RC2001|48,20");
        findText(scan, "确定入库").performClick();

        // After a successful submit the app returns to the recycle screen, so waiting for that
        // delegate marks the end of the request before the toast and the store are read.
        AppDriver.waitFor(activity, RecycleHandleDelegate.class);
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", BackendServer.store().find("leasePacks", "batteryPackCode", "RC2001|48,20")
                .getString("disposeStatus"));
        // The handled tab opens on its inbound sub-tab: the pack joins the one put back before.
        View handled = page(screen);
        View inbound = page(handled);
        waitText(inbound, "总计：2组");
        assertEquals("1", rowText(inbound, "60V | 20AH", R.id.text_platform_disused_battery_num));
        // The 全部 sub-tab sums the others: 2 put back plus 1 scrapped gives 3, with none in 售后返厂.
        waitText(tab(handled, "全部"), "总计：3组");
        waitText(tab(handled, "电池报废"), "总计：1组");
        waitText(tab(handled, "售后返厂"), "总计：0组");
    }

    /** Nothing scanned, or a pack not waiting to be handled, is not handled. */
    @Test
    public void handlingOfWrongPackIsRefused() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "回收处理", RecycleHandleDelegate.class);
        // Confirming with an empty list is refused on the screen itself, which is why the toast is
        // read at once without waiting.
        page(screen).findViewById(R.id.rl_bottom_scrap).performClick();
        View scan = AppDriver.waitFor(activity, RecycleHandleScanDelegate.class).getView();
        findText(scan, "确定报废").performClick();
        assertEquals("请扫描或选中电池", ShadowToast.getTextOfLatestToast());

        AppDriver.clickRow(scan, "+ 扫码添加电池组");
        AppDriver.scan(activity, "$RC2003|60,20");
        findText(scan, "确定报废").performClick();
        // The server refuses RC2003 because it is not among the packs pending disposal, and the
        // app shows the reply as status:message; waitToast is needed because this toast follows a
        // round trip.
        AppDriver.waitToast("500:电池组RC2003|60,20不在待处置电池中");
        // The stored status is unchanged, so the refused call wrote nothing for this pack.
        assertEquals("2", BackendServer.store().find("leasePacks", "batteryPackCode", "RC2003|60,20")
                .getString("disposeStatus"));
    }

    /**
     * On a screen that holds one row, a ticked pack whose row is out of sight is handled, and one
     * unticked stays unticked after a swipe down the list and back.
     */
    @Test
    @Config(qualifiers = "h150dp")
    public void ticksOfRowsOutOfSightCount() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "回收处理", RecycleHandleDelegate.class);
        page(screen).findViewById(R.id.rl_bottom_inbound).performClick();
        View scan = AppDriver.waitFor(activity, RecycleHandleScanDelegate.class).getView();
        // With the screen only 150dp high, rows scroll out of sight and RecyclerView reuses their
        // views, and the list is held here so the helpers can scroll it and inspect those rows.
        RecyclerView list = scan.findViewById(R.id.recycler_view);
        // scanPacks fills the list with the four codes; its other arguments pick which packs end
        // up ticked.
        AppDriver.scanPacks(activity, list, "RC2001|48,20", new String[]{"RC2005|48,20", "RC2006|48,20"},
                "RC2001|48,20", "RC2002|48,20", "RC2005|48,20", "RC2006|48,20");
        assertFalse(AppDriver.retickedAfterSwipe(list, "电池组RC2001|48,20"));
        findText(scan, "确定入库").performClick();

        AppDriver.waitToast("处理成功");
        Store store = BackendServer.store();
        // Only RC2001's status changes, and the loop passes each code as the assertion message so
        // that a failure names the pack.
        assertEquals("1", store.find("leasePacks", "batteryPackCode", "RC2001|48,20").getString("disposeStatus"));
        for (String code : new String[]{"RC2002|48,20", "RC2005|48,20", "RC2006|48,20"}) {
            assertEquals(code, "2", store.find("leasePacks", "batteryPackCode", code).getString("disposeStatus"));
        }
    }
}

/*
 * Robolectric test of the stock screen. Its first page lists the agent's own packs per spec and
 * opens the packs of one spec. Its 网点库存 tab lists each network's quota and unleased totals and
 * opens that network's figures per spec. The test goes back to the stock screen before switching
 * tabs, so both tabs are read from the same screen view.
 */
package com.xy.app.agent.stock;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.stock.detail.AgentStockDetailDelegate;
import com.xy.app.agent.stock.detail.NetworkStockDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StockTest {

    @Test
    public void myStockAndNetworkStockOpenTheirDetails() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "库存管理", StockDelegate.class);

        // Packs in stock per spec: four of 48V 20AH, one of 72V 30AH.
        View mine = AppDriver.page(screen);
        assertEquals("4", AppDriver.rowText(mine, "48V | 20AH", R.id.text_stock_count));
        assertEquals("1", AppDriver.rowText(mine, "72V | 30AH", R.id.text_stock_count));
        // Tapping a spec row opens the list of the agent's packs of that spec, and both XY3101 and
        // XY3102 must appear in it.
        AppDriver.clickRow(mine, "48V | 20AH");
        View packs = AppDriver.waitFor(activity, AgentStockDetailDelegate.class).getView();
        AppDriver.waitText(packs, "电池组XY3101|48,20");
        AppDriver.waitText(packs, "电池组XY3102|48,20");
        // Waiting for StockDelegate after back makes sure the stock screen is on top again before
        // its tab is changed.
        activity.onBackPressed();
        AppDriver.waitFor(activity, StockDelegate.class);

        // A network's totals over its specs: quota 20 + 10, unleased packs 3 + 3.
        View networks = AppDriver.tab(screen, "网点库存");
        assertEquals("额度总数(组)：30", AppDriver.rowText(networks, "人民路网点", R.id.text_battery_group_limit_total_count));
        assertEquals("在库总数(组)：6", AppDriver.rowText(networks, "人民路网点", R.id.text_battery_group_stock_total_count));
        AppDriver.clickRow(networks, "人民路网点");
        View detail = AppDriver.waitFor(activity, NetworkStockDetailDelegate.class).getView();
        // The 48V 20AH row carries 20 of the network's quota of 30 and 3 of its 6 packs in stock.
        assertEquals("20", AppDriver.rowText(detail, "48V | 20AH", R.id.text_battery_group_limit));
        assertEquals("3", AppDriver.rowText(detail, "48V | 20AH", R.id.text_battery_group_count));
    }
}

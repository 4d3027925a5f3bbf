/*
 * Tests the agent's network list and its detail and stock screens under Robolectric. The list is
 * opened from the home grid and its rows are read by network name. The test then follows one
 * network to its detail and stock screens and checks the values shown there.
 */
package com.xy.app.agent.network;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.network.management.NetworkDetailDelegate;
import com.xy.app.agent.network.management.NetworkManagementDelegate;
import com.xy.app.agent.stock.detail.NetworkStockDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkManagementTest {

    @Test
    public void theAgentsNetworksOpenTheirDetailAndStock() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View list = AgentScreens.open(activity, "网点管理", NetworkManagementDelegate.class);
        // rowText finds the row that holds the given name and returns the text of the view with
        // the given id in that row.
        assertEquals("负责人：赵丽", AppDriver.rowText(list, "解放路网点", R.id.text_real_name));
        assertEquals("联系电话：13800000002", AppDriver.rowText(list, "人民路网点", R.id.text_mobile));

        AppDriver.clickRow(list, "人民路网点");
        View detail = AppDriver.waitFor(activity, NetworkDetailDelegate.class).getView();
        AppDriver.waitText(detail, "王小明");
        AppDriver.waitText(detail, "人民路18号");
        AppDriver.waitText(detail, "WD201");
        // waitText returns the view holding "查看库存", so the tap reaches it once the detail has
        // loaded.
        AppDriver.waitText(detail, "查看库存").performClick();
        View stock = AppDriver.waitFor(activity, NetworkStockDetailDelegate.class).getView();
        // In that network's stock list, the 60V | 20AH row counts 3 groups.
        assertEquals("3", AppDriver.rowText(stock, "60V | 20AH", R.id.text_battery_group_count));
    }
}

/*
 * Opens the eviction orders from the mine tab and checks that one order's detail lists the model
 * and number of the battery taken back.
 */
package com.xy.app.network.order.eviction;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.eviction.detail.OrderEvictionDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.waitText;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderEvictionTest {

    @Test
    public void anEvictionOrderShowsTheBatteriesTakenBack() {
        AgentAppActivity activity = openMine(R.id.text_order_eviction);
        View list = AppDriver.waitFor(activity, OrderEvictionDelegate.class).getView();
        // The list title is awaited before any row is searched.
        waitText(list, "退租订单");
        // TZ202612040011 must open a detail that shows the 48V | 20AH model and battery XL4003-1.
        clickRow(list, "TZ202612040011");
        View detail = AppDriver.waitFor(activity, OrderEvictionDetailDelegate.class).getView();
        waitText(detail, "48V | 20AH");
        waitText(detail, "电池编号：XL4003-1");
    }
}

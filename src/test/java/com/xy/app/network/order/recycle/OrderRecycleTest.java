/*
 * Drives the recycle-order list opened from the mine page. The trade-in tab must list its order.
 * Clicking an order in the platform waste-battery tab must open the battery recycle screen for
 * that same order.
 */
package com.xy.app.network.order.recycle;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRecycleTest {

    @Test
    public void eachKindOfRecycleOrderHasItsTabAndOpensItsBatteries() {
        AgentAppActivity activity = openMine(R.id.text_order_recycle);
        waitText(tab(content(activity), "以旧换新回收单"), "YJ202612090002");
        clickRow(tab(content(activity), "平台废电池回收单"), "FD202612100001");
        // The recycle screen's own view is searched, not the activity content. Both the code and
        // the battery number, which is the pack code with a -1 suffix, must appear on that screen.
        View detail = AppDriver.waitFor(activity, BatteryRecycleDelegate.class).getView();
        waitText(detail, "FD202612100001");
        waitText(detail, "电池编号：XL4031-1");
    }
}

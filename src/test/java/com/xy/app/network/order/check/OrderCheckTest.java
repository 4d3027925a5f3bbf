/*
 * Checks how pack check orders are handled from the index's battery check entry: a pack is either
 * stored again or recovered, and its check order's backend status becomes 1 or 2. The open helper
 * taps the pending tab's row by code and waits for the detail to show its 待检测 state before the
 * test acts.
 */
package com.xy.app.network.order.check;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.check.detail.OrderCheckDetailDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderCheckTest {

    private static View open(AgentAppActivity activity, String code) {
        click(activity, R.id.text_battery_check);
        // Rows are looked up in the 待检测 tab only.
        clickRow(tab(content(activity), "待检测"), code);
        View detail = AppDriver.waitFor(activity, OrderCheckDetailDelegate.class).getView();
        waitText(detail, "待检测");
        return detail;
    }

    @Test
    public void aStoredPackMovesToTheHandledTab() {
        AgentAppActivity activity = openIndex();
        View detail = open(activity, "JC202612150001");
        waitText(detail, "电池编号：XL4032-1");
        detail.findViewById(R.id.text_reinbound).performClick();
        waitToast("入库成功");
        // Status 1 marks an order handled by storing the pack again.
        assertEquals("1", find("checkOrders", "id", "7001").getString("status"));
        View handled = tab(content(activity), "已处理");
        waitText(handled, "JC202612150001");
        // The handled tab also keeps the earlier handled order JC202612010003.
        waitText(handled, "JC202612010003");
        // The pending tab updates asynchronously, so the check is polled until the code has gone.
        AppDriver.waitUntil(() -> AppDriver.findText(tab(content(activity), "待检测"), "JC202612150001") == null);
    }

    @Test
    public void aRecoveredPackIsMarkedAfterSales() {
        AgentAppActivity activity = openIndex();
        open(activity, "JC202612140002").findViewById(R.id.text_overhaul).performClick();
        waitToast("回收成功");
        // Recovering the pack sets the check order's status to 2.
        assertEquals("2", find("checkOrders", "id", "7002").getString("status"));
    }
}

/*
 * Robolectric tests of the agent's own replenishment orders, backed by the in-process
 * BackendServer. The first test reads an order's status on the list tabs, opens a delivered
 * order's detail and confirms arrival. It then checks the store and the 已完成 tab, and follows on to
 * the home screen, where the awaiting-storage badge rises and one scanned inbound pack raises the
 * stock count. The second test checks that an order still being delivered shows its expected time
 * and offers no confirm button.
 */
package com.xy.app.agent.replenishment.agent;

import android.view.View;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.inbound.BatteryInboundDelegate;
import com.xy.app.agent.replenishment.agent.detail.AgentReplenishmentDetailDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.findText;
import static com.xy.testing.AppDriver.page;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgentReplenishmentTest {

    /** The agent's orders to the platform by status; a delivered one is confirmed on its detail. */
    @Test
    public void confirmsArrivalOfDeliveredOrder() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        final View screen = AgentScreens.open(activity, "我的补货", AgentReplenishmentDelegate.class);
        assertEquals("配送中", AppDriver.rowText(page(screen), "BH202612030003", R.id.text_order_status));

        // Tapping the row on the 待确认 tab opens the order's detail, and waiting for its order
        // number lets the detail load before any field is read.
        clickRow(tab(screen, "待确认"), "BH202612050005");
        View detail = AppDriver.waitFor(activity, AgentReplenishmentDetailDelegate.class).getView();
        waitText(detail, "订单编号：BH202612050005");
        assertEquals("张建国", ((TextView) detail.findViewById(R.id.text_contacts)).getText().toString());

        findText(detail, "确认到货").performClick();
        AppDriver.waitFor(activity, AgentReplenishmentDelegate.class);
        assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
        // Confirming writes the goods status of record 9005, the store record behind
        // BH202612050005, and the order then shows as 已完成 on that tab.
        assertEquals("4", BackendServer.store().find("agencyProcurementOrders", "id", "9005").getString("goodsStatus"));
        assertEquals("已完成", AppDriver.rowText(tab(screen, "已完成"), "BH202612050005", R.id.text_order_status));

        // Home: its five packs wait to be stored (2 + 5); one stored counts in stock (8 + 1).
        activity.onBackPressed();
        // The badge refreshes only after the home screen returns, so it is polled until it reads
        // 7.
        AppDriver.waitUntil(() -> "7".equals(AppDriver.badge(activity.findViewById(R.id.text_battery_inbound))));
        AppDriver.clickText(AppDriver.content(activity), "电池入库");
        View inbound = AppDriver.waitFor(activity, BatteryInboundDelegate.class).getView();
        clickRow(inbound, "+ 扫码添加电池组");
        // XY442 is one of the confirmed order's packs, and storing it through the inbound screen
        // moves it from waiting to stock.
        AppDriver.scan(activity, "$XY442|60,20");
        findText(inbound, "确认入库").performClick();
        // contentEquals compares the CharSequence held by the TextView directly, with no toString
        // needed.
        AppDriver.waitUntil(() -> "9".contentEquals(((TextView) activity.findViewById(R.id.text_stocked_batteries_num)).getText()));
    }

    /** A delivering order shows its expected time and no confirmation. */
    @Test
    public void confirmationOnlyForDeliveredOrders() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "我的补货", AgentReplenishmentDelegate.class);
        clickRow(page(screen), "BH202612030003");
        View detail = AppDriver.waitFor(activity, AgentReplenishmentDetailDelegate.class).getView();
        waitText(detail, "预计送达时间：2026-12-18 15:00:00");
        // findText returns null when no view shows the text, so this asserts that the button is
        // absent rather than merely hidden.
        assertNull(findText(detail, "确认到货"));
    }
}

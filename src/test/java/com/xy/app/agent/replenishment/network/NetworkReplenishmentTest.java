/*
 * Robolectric tests of network replenishment: the list of orders for the agent's networks, an
 * order's detail, and the form for a new order. The detail test marks a delivering order as
 * arrived and checks the store and the 待用户确认 tab. The new-order test walks the form's checks in
 * their order (shop first, then counts) before submitting two packs. The third test moves every
 * network in the store to agency 102, so that the shop list offers nothing. chooseNetwork is the
 * shared step that picks a shop from its dialog.
 */
package com.xy.app.agent.replenishment.network;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.replenishment.BatteryReplenishmentDelegate;
import com.xy.app.agent.replenishment.network.detail.NetworkReplenishmentDetailDelegate;
import com.xy.server.BackendServer;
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
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetworkReplenishmentTest {

    /** A delivering order of a network is marked arrived on its detail and moves to the next tab. */
    @Test
    public void deliveringOrderArrives() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "网点补货", NetworkReplenishmentDelegate.class);
        // Tapping the first page's row opens the detail, and waiting for the network name lets it
        // finish loading before its fields are read.
        clickRow(page(screen), "WB202612080003");
        View detail = AppDriver.waitFor(activity, NetworkReplenishmentDetailDelegate.class).getView();
        waitText(detail, "人民路网点");
        assertEquals("预计送达时间：2026-12-18 14:00:00",
                ((TextView) detail.findViewById(R.id.text_order_tip)).getText().toString());
        assertEquals("王小明", ((TextView) detail.findViewById(R.id.text_contacts)).getText().toString());

        // Marking the order delivered returns to the list, where both the stored goodsStatus of
        // record 8003 and the row's 待确认 label on the 待用户确认 tab reflect the change.
        findText(detail, "已送达").performClick();
        AppDriver.waitFor(activity, NetworkReplenishmentDelegate.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3", BackendServer.store().find("networkReplenishments", "id", "8003").getString("goodsStatus"));
        assertEquals("待确认", AppDriver.rowText(tab(screen, "待用户确认"), "WB202612080003", R.id.text_order_status));
    }

    /** A new order for a network: choose the network, set counts, submit; the store holds it pending. */
    @Test
    public void newOrderForNetwork() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "网点补货", NetworkReplenishmentDelegate.class);
        findText(screen, "新增补货").performClick();
        View order = AppDriver.waitFor(activity, BatteryReplenishmentDelegate.class).getView();

        // Submitting before a shop is chosen is refused on the form itself, so the toast is read
        // without waiting.
        findText(order, "确定").performClick();
        assertEquals("请选择补货门店", ShadowToast.getTextOfLatestToast());

        chooseNetwork(order, "人民路网点");
        // The spec rows appear only after the chosen shop's data returns, hence the wait for the
        // 48V 20AH row.
        waitText(order, "48V | 20AH");
        findText(order, "确定").performClick();
        // With no count raised yet, the order is refused with 补货数量数据有误.
        assertEquals("补货数量数据有误", ShadowToast.getTextOfLatestToast());

        // The spec label's parent is the row view, which holds the row's own add button and this
        // network's maximum of 9 groups.
        View row = (View) findText(order, "48V | 20AH").getParent();
        assertEquals("9", ((TextView) row.findViewById(R.id.text_max_battery_group_num)).getText().toString());
        // Two taps on the row's add button raise its count to 2, and the form's total follows.
        row.findViewById(R.id.btn_add_purchase).performClick();
        row.findViewById(R.id.btn_add_purchase).performClick();
        assertEquals("2", ((TextView) order.findViewById(R.id.text_total)).getText().toString());
        findText(order, "确定").performClick();

        AppDriver.waitFor(activity, NetworkReplenishmentDelegate.class);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The new order is taken as the last record in the list; it belongs to network 201 and
        // holds one detail line with a quantity of 2.
        JSONArray orders = BackendServer.store().list("networkReplenishments");
        JSONObject added = orders.getJSONObject(orders.size() - 1);
        assertEquals("201", added.getString("affiliationId"));
        assertEquals("0", added.getString("goodsStatus"));
        assertEquals(2, added.getJSONArray("procurementOrderDetailList").getJSONObject(0).getIntValue("quantity"));
    }

    /** An agent whose networks the server does not list has no shop to choose. */
    @Test
    public void noShopWithoutNetworks() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View screen = AgentScreens.open(activity, "网点补货", NetworkReplenishmentDelegate.class);
        // The rewrite is synchronized on the store object, so it cannot interleave with other code
        // that locks the same object.
        synchronized (BackendServer.store()) {
            for (Object network : BackendServer.store().list("networks")) {
                ((JSONObject) network).put("agencyId", "102");
            }
        }
        findText(screen, "新增补货").performClick();
        View order = AppDriver.waitFor(activity, BatteryReplenishmentDelegate.class).getView();
        // The tap is repeated until the toast appears, because the shop data may not have returned
        // on the first tap.
        AppDriver.waitUntil(() -> {
            order.findViewById(R.id.rl_replenishment_shop).performClick();
            return "补货门店数据异常".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Opens the shop list once it has loaded and picks a network by name. */
    private static void chooseNetwork(View order, String name) {
        // The shop row is tapped again until a MaterialDialog is showing, because the list dialog
        // appears only once the networks have loaded.
        AppDriver.waitUntil(() -> {
            order.findViewById(R.id.rl_replenishment_shop).performClick();
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown instanceof MaterialDialog && shown.isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's rows and buttons live in its window's decor view, not under the form's
        // view.
        View content = dialog.getWindow().getDecorView();
        clickRow(content, name);
        findText(content, "确定").performClick();
        // The address 人民路18号 appearing on the form confirms the choice took effect, so this helper
        // as written suits only 人民路网点.
        assertNotNull(waitText(order, "人民路18号"));
    }
}

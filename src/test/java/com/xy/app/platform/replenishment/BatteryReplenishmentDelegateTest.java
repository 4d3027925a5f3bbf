/*
 * Fills in the platform's new battery replenishment form and checks what it submits to the backend
 * store. openNewOrder signs in, opens the order tabs and then the form from the title bar action,
 * and keeps the activity in mActivity for later waits. pickAgent chooses an agent in the shop
 * dialog and waits until that agent's specification rows show. lastOrder reads back the newest
 * agencyProcurementOrders entry after a submit. The tests cover an ordinary order, a typed count
 * kept across RecyclerView scrolling, and the form's own refusals before any order is added.
 */
package com.xy.app.platform.replenishment;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.platform.BaseApplication;
import com.xy.app.platform.PlatformAppActivity;
import com.xy.app.platform.R;
import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.app.platform.replenishment.tab.AgentReplenishmentDelegate;
import com.xy.server.BackendServer;
import com.xy.server.Store;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryReplenishmentDelegateTest {

    private PlatformAppActivity mActivity;

    /** Signs in, opens the replenishment tabs from the home grid and the new order from the title bar. */
    private BatteryReplenishmentDelegate openNewOrder() {
        mActivity = AppDriver.launch(PlatformAppActivity.class, false);
        AppDriver.signIn(mActivity, "platform", "123456");
        AppDriver.waitFor(mActivity, MainBottomDelegate.class);
        AppDriver.content(mActivity).findViewById(R.id.text_replenishment_management).performClick();
        AgentReplenishmentDelegate orders = AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        // The new order form opens from the finish action in the tabs screen's title bar, not from
        // the home grid.
        orders.getView().findViewById(com.xy.basebusiness.R.id.text_action_finish).performClick();
        return AppDriver.waitFor(mActivity, BatteryReplenishmentDelegate.class);
    }

    /** Picks an agent in the shop dialog (tapping again while the list still loads) and waits for its specifications. */
    private static void pickAgent(final BatteryReplenishmentDelegate form, String agencyName, final String firstSpec) {
        // The click is repeated inside the wait because no MaterialDialog shows while the agents
        // still load. The loop ends once the latest dialog is a MaterialDialog that is showing.
        AppDriver.waitUntil(() -> {
            form.getView().findViewById(R.id.rl_replenishment_shop).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof MaterialDialog && dialog.isShowing();
        });
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppDriver.clickRow(dialog.getView(), agencyName);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Seeing the first specification label proves the chosen agent's rows have replaced the
        // form's empty list.
        AppDriver.waitUntil(() -> AppDriver.findText(form.getView(), firstSpec) != null);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Takes the last element of the orders list as the order just submitted, reading it while
     * holding the store's lock.
     */
    private static JSONObject lastOrder() {
        Store store = BackendServer.store();
        synchronized (store) {
            JSONArray orders = store.list("agencyProcurementOrders");
            return orders.getJSONObject(orders.size() - 1);
        }
    }

    /**
     * Choosing an agent lists its specifications with what may still be ordered; quantities
     * typed and added up are submitted as a delivering order, which the delivering tab then shows.
     */
    @Test
    public void newOrderForAgentShowsInDeliveringTab() {
        final BatteryReplenishmentDelegate form = openNewOrder();
        pickAgent(form, "城西代理", "48V | 20AH");
        View page = form.getView();
        String text = AppDriver.texts(page);
        // Quota less packs held less open orders: 20 - 0 - 3 and 30 - 0 - 6.
        assertTrue(text, text.contains("城西代理\n西环路9号\n13800000004"));
        assertTrue(text, text.contains("48V | 20AH\n最多可补(组)：\n17") && text.contains("72V | 30AH\n最多可补(组)：\n24"));

        RecyclerView list = page.findViewById(R.id.recycler_view);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_battery_group_count)).setText("3");
        list.getChildAt(1).findViewById(R.id.btn_add_purchase).performClick();
        list.getChildAt(1).findViewById(R.id.btn_add_purchase).performClick();
        AppDriver.waitUntil(() -> "5".contentEquals(((TextView) page.findViewById(R.id.text_total)).getText()));
        page.findViewById(R.id.submit).performClick();

        AgentReplenishmentDelegate orders = AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        assertEquals("添加成功", toast());
        JSONObject order = lastOrder();
        // The order is filed under agency 102, the same id the scrolling test gives its added
        // quotas. goodsStatus 2 is the state the delivering tab lists.
        assertEquals("102", order.getString("affiliationId"));
        assertEquals("2", order.getString("goodsStatus"));
        // The form sends its rows last to first.
        JSONArray lines = order.getJSONArray("procurementOrderDetailList");
        // Traced: row 1 (specification 3, quantity 2) comes first, then row 0 (specification 1,
        // quantity 3).
        assertEquals("3:2", lines.getJSONObject(0).getString("specificationsId") + ":" + lines.getJSONObject(0).getIntValue("quantity"));
        assertEquals("1:3", lines.getJSONObject(1).getString("specificationsId") + ":" + lines.getJSONObject(1).getIntValue("quantity"));
        final String billCode = order.getString("billCode");
        AppDriver.waitUntil(() -> AppDriver.findText(orders.getView(), billCode) != null);
    }

    /**
     * A count typed on a row stays with that row's specification when the list scrolls its view
     * away to other rows and back; the total and the order keep it.
     */
    @Test
    public void typedCountOutlastsScrolling() {
        final BatteryReplenishmentDelegate form = openNewOrder();
        Store store = BackendServer.store();
        // Adds six specifications, ids 4 to 9 with voltages 64 to 69, each with a quota of 10 for
        // agency 102. This makes the list long enough that row 0's view is recycled when scrolling
        // to position 7.
        for (int id = 4; id <= 9; id++) {
            store.list("leaseModels").add(JSON.parseObject("{\"id\": \"" + id + "\", \"voltage\": " + (60 + id) + ", \"electricity\": 20}"));
            store.list("quotas").add(JSON.parseObject("{\"agencyId\": \"102\", \"specificationsId\": \"" + id + "\", \"quotaNum\": 10}"));
        }
        pickAgent(form, "城西代理", "48V | 20AH");
        View page = form.getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        ((EditText) list.getChildAt(0).findViewById(R.id.et_battery_group_count)).setText("3");
        AppDriver.scrollTo(list, 7);
        AppDriver.scrollTo(list, 0);
        // A total still at 3 shows the count is held with specification 1's data, not in the
        // EditText that was recycled.
        assertEquals("3", ((TextView) page.findViewById(R.id.text_total)).getText().toString());
        page.findViewById(R.id.submit).performClick();

        AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        JSONArray lines = lastOrder().getJSONArray("procurementOrderDetailList");
        // Only the row with a count is sent, so the six added specifications typed as nothing
        // leave no lines.
        assertEquals(1, lines.size());
        assertEquals("1:3", lines.getJSONObject(0).getString("specificationsId") + ":" + lines.getJSONObject(0).getIntValue("quantity"));
    }

    /** No agent, then no quantities, get the form's own checks. */
    @Test
    public void incompleteOrderIsNotAdded() {
        final BatteryReplenishmentDelegate form = openNewOrder();
        View page = form.getView();
        // The toast is read straight after the click without waiting, so this check runs in the
        // form before any request.
        page.findViewById(R.id.submit).performClick();
        assertEquals("请选择补货门店", toast());

        pickAgent(form, "城东代理", "48V | 20AH");
        page.findViewById(R.id.submit).performClick();
        // With an agent chosen but every count empty, the quantity check refuses next.
        assertEquals("补货数量数据有误", toast());
    }
}

/*
 * Buys quota from the index page's purchase screen. An empty basket is refused, then two units of
 * the second model are added and submitted. The new order is checked in the backend and in the
 * mine tab's quota list, taking the newest quotaOrders entry as the order just made.
 */
package com.xy.app.network.order.quota;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.quota.detail.OrderQuotaDetailDelegate;
import com.xy.app.network.order.quota.tab.OrderQuotaDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QuotaPurchaseDelegateTest {

    /** The row's add button of the model shown second (60V | 20AH, 1500 each). */
    private static void addOneOfTheSecondModel(QuotaPurchaseDelegate purchase) {
        // getChildAt counts laid-out rows, so index 1 is the second row on screen.
        ViewGroup list = purchase.getView().findViewById(R.id.recycler_view);
        list.getChildAt(1).findViewById(R.id.btn_add_purchase).performClick();
    }

    @Test
    public void chosenModelsAreBoughtAndTheOrderWaitsForPayment() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_quota_purchase);
        QuotaPurchaseDelegate purchase = AppDriver.waitFor(activity, QuotaPurchaseDelegate.class);
        // Submitting before anything is chosen shows 金额有误.
        click(activity, R.id.submit);
        waitToast("金额有误");

        // The rows must have loaded before their add buttons can be tapped.
        waitText(AppDriver.content(activity), "60V | 20AH");
        addOneOfTheSecondModel(purchase);
        addOneOfTheSecondModel(purchase);
        // Two units at 1500 each give a total of 3000.0.
        waitText(AppDriver.content(activity), "3000.0");
        click(activity, R.id.submit);
        AppDriver.waitFor(activity, OrderQuotaDetailDelegate.class);

        JSONObject quota;
        synchronized (BackendServer.store()) {
            JSONArray quotas = BackendServer.store().list("quotaOrders");
            // The last entry is taken as the order just submitted, and it is read while holding
            // the store's lock.
            quota = quotas.getJSONObject(quotas.size() - 1);
        }
        // A new order waits for payment in status 5, and its first detail line holds the 2 units.
        assertEquals("5", quota.getString("status"));
        assertEquals(2, quota.getJSONArray("details").getJSONObject(0).getIntValue("number"));
        // Back leaves the detail for the main page, where the mine tab is tapped next.
        activity.onBackPressed();

        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(2).performClick();
        click(activity, R.id.text_order_purchase);
        AppDriver.waitFor(activity, OrderQuotaDelegate.class);
        waitText(AppDriver.content(activity), quota.getString("quotaApplyCode"));
    }
}

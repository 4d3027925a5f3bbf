/*
 * Works on the platform's agent replenishment orders through the UI and the
 * agencyProcurementOrders records in the backend store. openOrders signs in as platform and opens
 * the tabbed order list from the home grid, setting mActivity. openDetail then opens one order by
 * its bill code and waits on mActivity, so openOrders must run first. The test marks one
 * delivering order delivered and cancels another. It then checks both the tabs and the stored
 * records.
 */
package com.xy.app.platform.replenishment;

import android.view.View;

import com.xy.app.platform.BaseApplication;
import com.xy.app.platform.PlatformAppActivity;
import com.xy.app.platform.R;
import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.app.platform.replenishment.detail.AgentReplenishmentDetailDelegate;
import com.xy.app.platform.replenishment.tab.AgentReplenishmentDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgentReplenishmentTest {

    private PlatformAppActivity mActivity;

    /** Signs in and opens the agent replenishment tabs from the home grid. */
    private View openOrders() {
        mActivity = AppDriver.launch(PlatformAppActivity.class, false);
        AppDriver.signIn(mActivity, "platform", "123456");
        AppDriver.waitFor(mActivity, MainBottomDelegate.class);
        AppDriver.content(mActivity).findViewById(R.id.text_replenishment_management).performClick();
        return AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class).getView();
    }

    /** Opens an order's detail by clicking its row in the tab's page. */
    private View openDetail(View page, String billCode) {
        // The detail is returned only once its order number line shows, so the texts read later
        // belong to this order and not to an earlier detail.
        AppDriver.clickRow(page, billCode);
        View detail = AppDriver.waitFor(mActivity, AgentReplenishmentDetailDelegate.class).getView();
        AppDriver.waitText(detail, "订单编号：" + billCode);
        return detail;
    }

    /**
     * A delivering order's detail shows its agent and batteries; marking it delivered moves it
     * from the delivering tab to the awaiting-confirmation tab; cancelling another deletes it.
     */
    @Test
    public void deliveringOrderIsMarkedDeliveredAndAnotherCancelled() {
        View orders = openOrders();
        View delivering = AppDriver.tab(orders, "配送中");
        AppDriver.waitText(delivering, "BH202612040004");
        // Order 0004 lists in the delivering tab but 0005 does not, so the tab shows only orders
        // in that state.
        assertNull(AppDriver.findText(delivering, "BH202612050005"));

        View shown = openDetail(delivering, "BH202612030003");
        AppDriver.waitText(shown, "60V | 20AH");
        String text = AppDriver.texts(shown);
        assertTrue(text, text.contains("配送中\n预计送达时间：2026-12-18 15:00:00"));
        assertTrue(text, text.contains("城东代理\n东风路1号\n张建国\n13800000001"));
        // Each specification row reads its label followed by two counts: 4 and 4 for the 48V row,
        // 6 and 6 for the 60V row.
        assertTrue(text, text.contains("48V | 20AH\n4\n4\n60V | 20AH\n6\n6"));
        shown.findViewById(R.id.text_arrived).performClick();
        AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        // Marking an order delivered moves its goodsStatus to 3 in the store.
        assertEquals("3", AppDriver.find("agencyProcurementOrders", "id", "9003").getString("goodsStatus"));
        // The tab is looked up again inside each wait, so the check reads the reloaded list rather
        // than the page as it was before the change.
        AppDriver.waitUntil(() -> AppDriver.findText(AppDriver.tab(orders, "配送中"), "BH202612030003") == null);
        AppDriver.waitUntil(() -> AppDriver.texts(AppDriver.tab(orders, "待用户确认")).contains("BH202612030003\n待确认"));

        View detail = openDetail(AppDriver.tab(orders, "配送中"), "BH202612040004");
        detail.findViewById(R.id.text_cancel).performClick();
        AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        AppDriver.waitUntil(() -> AppDriver.findText(AppDriver.tab(orders, "配送中"), "BH202612040004") == null);
        // Cancelling removes the record outright, so the lookup returns null rather than a record
        // with a changed status.
        assertNull(AppDriver.find("agencyProcurementOrders", "id", "9004"));
    }
}

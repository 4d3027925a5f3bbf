package com.xy.app.platform.replenishment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xy.app.platform.BaseApplication;
import com.xy.app.platform.PlatformAppActivity;
import com.xy.app.platform.R;
import com.xy.app.platform.main.MainBottomDelegate;
import com.xy.app.platform.replenishment.detail.AgentReplenishmentDetailDelegate;
import com.xy.app.platform.replenishment.tab.AgentReplenishmentDelegate;
import com.xy.app.platform.replenishment.tab.TabConfirmedDelegate;
import com.xy.app.platform.replenishment.tab.TabDistributingDelegate;
import com.xy.server.BackendServer;
import com.xy.server.Store;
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
    private AgentReplenishmentDelegate openOrders() {
        mActivity = AppDriver.launch(PlatformAppActivity.class, false);
        AppDriver.signIn(mActivity, "platform", "123456");
        AppDriver.waitFor(mActivity, MainBottomDelegate.class);
        AppDriver.content(mActivity).findViewById(R.id.text_replenishment_management).performClick();
        AgentReplenishmentDelegate orders = AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        waitForText("BH202612030003");
        return orders;
    }

    /** Opens an order's detail by clicking its row in the shown tab. */
    private AgentReplenishmentDetailDelegate openDetail(String billCode) {
        View row = AppDriver.findText(AppDriver.content(mActivity), billCode);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        AgentReplenishmentDetailDelegate detail = AppDriver.waitFor(mActivity, AgentReplenishmentDetailDelegate.class);
        waitForText("订单编号：" + billCode);
        return detail;
    }

    /** The shown texts of one tab's page. */
    private static String page(AgentReplenishmentDelegate orders, Class<?> tab) {
        for (Fragment fragment : orders.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return AppDriver.texts(fragment.getView());
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    private void waitForText(final String text) {
        AppDriver.waitUntil(() -> AppDriver.findText(AppDriver.content(mActivity), text) != null);
    }

    private static String status(String orderId) {
        Store store = BackendServer.store();
        synchronized (store) {
            return store.find("agencyProcurementOrders", "id", orderId).getString("goodsStatus");
        }
    }

    /**
     * A delivering order's detail shows its agent and batteries; marking it delivered moves it
     * from the delivering tab to the awaiting-confirmation tab; cancelling another deletes it.
     */
    @Test
    public void deliveringOrderIsMarkedDeliveredAndAnotherCancelled() {
        final AgentReplenishmentDelegate orders = openOrders();
        String delivering = page(orders, TabDistributingDelegate.class);
        assertTrue(delivering, delivering.contains("BH202612040004") && !delivering.contains("BH202612050005"));

        final AgentReplenishmentDetailDelegate shown = openDetail("BH202612030003");
        AppDriver.waitUntil(() -> AppDriver.texts(shown.getView()).contains("60V | 20AH"));
        String text = AppDriver.texts(shown.getView());
        assertTrue(text, text.contains("配送中\n预计送达时间：2026-12-18 15:00:00"));
        assertTrue(text, text.contains("城东代理\n东风路1号\n张建国\n13800000001"));
        assertTrue(text, text.contains("48V | 20AH\n4\n4\n60V | 20AH\n6\n6"));
        shown.getView().findViewById(R.id.text_arrived).performClick();
        AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        assertEquals("3", status("9003"));
        AppDriver.waitUntil(() -> !page(orders, TabDistributingDelegate.class).contains("BH202612030003"));
        ((TabLayout) orders.getView().findViewById(com.xy.basebusiness.R.id.tabs)).getTabAt(1).select();
        AppDriver.waitUntil(() -> page(orders, TabConfirmedDelegate.class).contains("BH202612030003\n待确认"));

        ((TabLayout) orders.getView().findViewById(com.xy.basebusiness.R.id.tabs)).getTabAt(0).select();
        AgentReplenishmentDetailDelegate detail = openDetail("BH202612040004");
        detail.getView().findViewById(R.id.text_cancel).performClick();
        AppDriver.waitFor(mActivity, AgentReplenishmentDelegate.class);
        AppDriver.waitUntil(() -> !page(orders, TabDistributingDelegate.class).contains("BH202612040004"));
        Store store = BackendServer.store();
        synchronized (store) {
            assertNull(store.find("agencyProcurementOrders", "id", "9004"));
        }
    }
}

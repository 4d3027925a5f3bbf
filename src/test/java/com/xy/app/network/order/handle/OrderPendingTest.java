/*
 * Checks the pending orders list reached from the index: which orders it holds and in what order,
 * and that a rental order opens its detail. The first test reads codes straight from the adapter's
 * data rather than from the screen, so rows scrolled out of view are counted too.
 */
package com.xy.app.network.order.handle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.testing.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.waitText;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderPendingTest {

    @Test
    public void theListHoldsTheOrdersStillWaitingForTheNetwork() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_pending_orders);
        View list = AppDriver.waitFor(activity, OrderPendingDelegate.class).getView();
        // The newest code is awaited so the adapter holds data before it is read.
        waitText(list, "HD202612120012");
        // Seven codes are expected, matching the 7 on the home screen's pending badge.
        List<String> codes = new ArrayList<>();
        for (Order order : ((OrderPendingAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter()).getData()) {
            codes.add(order.getOrderCode());
        }
        // newest first; finished orders and another network's stay out
        assertEquals(Arrays.asList("HD202612120012", "HD202612120011", "ZL202612110013", "ZL202612110012",
                "ZL202612110011", "HD202612090013", "ZL202612030003"), codes);
    }

    @Test
    public void anOrderAwaitingTheUserOpensItsDetail() {
        AgentAppActivity activity = openIndex();
        click(activity, R.id.text_pending_orders);
        // A ZL order that waits on the user opens the rental detail.
        clickRow(AppDriver.waitFor(activity, OrderPendingDelegate.class).getView(), "ZL202612110013");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "订单编号：ZL202612110013");
        waitText(detail, "电池编号：XL4011-1");
    }
}

package com.xy.app.network.order.replace;

import android.view.View;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.order.replace.tab.OrderReplaceDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.order.OrderScreens.clickRow;
import static com.xy.app.network.order.OrderScreens.openMine;
import static com.xy.app.network.order.OrderScreens.record;
import static com.xy.app.network.order.OrderScreens.tab;
import static com.xy.app.network.order.OrderScreens.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderReplaceTest {

    @Test
    public void eachTabListsTheNetworksReplacementOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_replace);
        String[] orders = {"HD202612120011", "HD202612120012", "HD202612090013", "HD202612080014", "HD202612070015"};
        for (int i = 0; i < orders.length; i++) {
            waitText(tab(activity, OrderReplaceDelegate.class, i), orders[i]);
        }
    }

    @Test
    public void finishingTheInstallationLeavesTheReplacementToTheUser() {
        AgentAppActivity activity = openMine(R.id.text_order_replace);
        clickRow(tab(activity, OrderReplaceDelegate.class, 1), "HD202612120012");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "更换订单详情");
        detail.findViewById(R.id.text_install_finish).performClick();
        waitToast("安装完成:HD202612120012");
        assertEquals("3", record("leaseOrders", "712").getString("status"));
        waitText(tab(activity, OrderReplaceDelegate.class, 2), "HD202612120012");
    }
}

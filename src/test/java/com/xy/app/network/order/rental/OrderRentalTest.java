package com.xy.app.network.order.rental;

import android.view.View;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.order.rental.tab.OrderRentalDelegate;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.rental.install.BatteryInstallDelegate;
import com.xy.testing.AppDriver;
import com.xy.testing.LeaseDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.order.OrderScreens.change;
import static com.xy.app.network.order.OrderScreens.clickRow;
import static com.xy.app.network.order.OrderScreens.openMine;
import static com.xy.app.network.order.OrderScreens.record;
import static com.xy.app.network.order.OrderScreens.tab;
import static com.xy.app.network.order.OrderScreens.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRentalTest {

    @Test
    public void eachTabListsTheNetworksRentalOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        String[][] tabs = {{"ZL202612110011", "待安装"}, {"ZL202612110012", "安装中"}, {"ZL202612030003", "待入库"},
                {"ZL202612110013", "待确认"}, {"ZL202612010001", "已完成"}, {"ZL202612050014", "已关闭"}};
        for (int i = 0; i < tabs.length; i++) {
            View page = tab(activity, OrderRentalDelegate.class, i);
            waitText(page, tabs[i][0]);
            assertEquals(tabs[i][1], ((TextView) page.findViewById(R.id.text_order_status)).getText().toString());
        }
        // another network's installing order stays out
        assertNull(AppDriver.findText(tab(activity, OrderRentalDelegate.class, 1), "ZL202612110015"));
    }

    @Test
    public void rowsOpenTheOrdersNextStep() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(activity, OrderRentalDelegate.class, 0), "ZL202612110011");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        activity.onBackPressed();
        clickRow(tab(activity, OrderRentalDelegate.class, 2), "ZL202612030003");
        AppDriver.waitFor(activity, BatteryRecycleDelegate.class);
    }

    @Test
    public void aListedPaidOrderGetsItsPackInstalled() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(activity, OrderRentalDelegate.class, 0), "ZL202612110011");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        LeaseDriver.waitText(activity, "客户已付款");
        LeaseDriver.click(activity, R.id.text_scan_to_install);
        LeaseDriver.scan(activity, "$XY1001|48,20");
        AppDriver.waitFor(activity, BatteryInstallDelegate.class);
        LeaseDriver.waitText(activity, "电池编号：XY1001-1");
        LeaseDriver.click(activity, R.id.submit);
        AppDriver.waitFor(activity, OrderRentalDetailDelegate.class);
    }

    @Test
    public void finishingTheInstallationLeavesTheOrderToTheUser() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(activity, OrderRentalDelegate.class, 1), "ZL202612110012");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "待安装");
        detail.findViewById(R.id.text_install_finish).performClick();
        waitToast("安装完成:ZL202612110012");
        assertEquals("3", record("leaseOrders", "612").getString("status"));
        waitText(tab(activity, OrderRentalDelegate.class, 3), "ZL202612110012");
    }

    @Test
    public void anOrderNoLongerInstallingIsRefused() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(activity, OrderRentalDelegate.class, 1), "ZL202612110012");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        change("leaseOrders", "612", "status", "8");
        detail.findViewById(R.id.text_install_finish).performClick();
        waitToast("500:订单不在安装中，不能完成安装");
        assertEquals("8", record("leaseOrders", "612").getString("status"));
    }

    @Test
    public void anOrderAwaitingTheUserShowsItsInstalledBatteries() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(activity, OrderRentalDelegate.class, 3), "ZL202612110013");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "电池编号：XL4011-5");
        waitText(detail, "已安装");
        assertEquals(View.GONE, detail.findViewById(R.id.text_install_finish).getVisibility());
    }
}

/*
 * Drives the rental-order list opened from the mine page. Each tab is checked for one order and
 * its status label. Rows are clicked to see which screen each state leads to: pending installs
 * open the unpaid-order screen, where a scan leads to installation, and waste-battery rows open
 * the recycle screen. On the detail screen, the finish button moves an installing order to the
 * user-confirmation tab and writes the new status into the backend store, which the test reads
 * back with find.
 */
package com.xy.app.network.order.rental;

import android.view.View;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.rental.install.BatteryInstallDelegate;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openMine;
import static com.xy.testing.AppDriver.clickRow;
import static com.xy.testing.AppDriver.content;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.tab;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRentalTest {

    @Test
    public void eachTabListsTheNetworksRentalOrdersInItsState() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        // Each row holds a tab title, an order code that tab must list, and the status label
        // expected on its rows. The waste-battery tab's label differs from its title: it reads
        // awaiting storage.
        String[][] tabs = {{"待安装", "ZL202612110011", "待安装"}, {"安装中", "ZL202612110012", "安装中"},
                {"废电池入库", "ZL202612030003", "待入库"}, {"待用户确认", "ZL202612110013", "待确认"},
                {"已完成", "ZL202612010001", "已完成"}, {"已关闭", "ZL202612050014", "已关闭"}};
        for (String[] tab : tabs) {
            View page = tab(content(activity), tab[0]);
            waitText(page, tab[1]);
            // findViewById returns the first status view found in the page, so only the first
            // row's label is compared.
            assertEquals(tab[2], ((TextView) page.findViewById(R.id.text_order_status)).getText().toString());
        }
        // another network's installing order stays out
        assertNull(AppDriver.findText(tab(content(activity), "安装中"), "ZL202612110015"));
    }

    @Test
    public void rowsOpenTheOrdersNextStep() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(content(activity), "待安装"), "ZL202612110011");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        // Back returns to the list, so the second tab is reached from the same activity.
        activity.onBackPressed();
        clickRow(tab(content(activity), "废电池入库"), "ZL202612030003");
        AppDriver.waitFor(activity, BatteryRecycleDelegate.class);
    }

    @Test
    public void aListedPaidOrderGetsItsPackInstalled() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(content(activity), "待安装"), "ZL202612110011");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        waitText(content(activity), "客户已付款");
        AppDriver.click(activity, R.id.text_scan_to_install);
        // The scanned text is a pack code followed by its spec after the bar. The install screen
        // then shows that code with a -1 suffix.
        AppDriver.scan(activity, "$XY1001|48,20");
        AppDriver.waitFor(activity, BatteryInstallDelegate.class);
        waitText(content(activity), "电池编号：XY1001-1");
        AppDriver.click(activity, R.id.submit);
        AppDriver.waitFor(activity, OrderRentalDetailDelegate.class);
    }

    @Test
    public void finishingTheInstallationLeavesTheOrderToTheUser() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(content(activity), "安装中"), "ZL202612110012");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "待安装");
        detail.findViewById(R.id.text_install_finish).performClick();
        waitToast("安装完成:ZL202612110012");
        // Stored order 612 is the one behind the clicked code. Its status must now read 3, and the
        // order must appear in the user-confirmation tab.
        assertEquals("3", find("leaseOrders", "id", "612").getString("status"));
        waitText(tab(content(activity), "待用户确认"), "ZL202612110012");
    }

    @Test
    public void anOrderAwaitingTheUserShowsItsInstalledBatteries() {
        AgentAppActivity activity = openMine(R.id.text_order_rental);
        clickRow(tab(content(activity), "待用户确认"), "ZL202612110013");
        View detail = AppDriver.waitFor(activity, OrderRentalDetailDelegate.class).getView();
        waitText(detail, "电池编号：XL4011-5");
        waitText(detail, "已安装");
        // The finish button is GONE for an order already awaiting the user.
        assertEquals(View.GONE, detail.findViewById(R.id.text_install_finish).getVisibility());
    }
}

/*
 * Drives the replacement and eviction flows opened by codes scanned from the home page's middle
 * bottom-bar item. A code with prefix 2 opens a replacement order. There the old pack must be
 * scanned and verified before an unpaid order appears; once that order is paid in the store, a new
 * pack is scanned and installed. A code with prefix 3 opens an eviction, where the leased pack is
 * scanned and the return confirmed. Wrong packs, unknown orders and orders in the wrong state must
 * be refused.
 */
package com.xy.app.network.replace;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.eviction.BatteryEvictionDelegate;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.rental.install.BatteryInstallDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.app.network.NetworkScreens.openIndex;
import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.confirm;
import static com.xy.testing.AppDriver.find;
import static com.xy.testing.AppDriver.scan;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Replacement and eviction, both opened by scanning the user's order code on the main page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BatteryReplaceDelegateTest {

    /** The bottom bar's middle item scans a code for the main page. */
    private static void scanOnMain(AgentAppActivity activity, String code) {
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(1).performClick();
        scan(activity, code);
    }

    /**
     * Looks up a lease order in the backend store by id. Replacement orders are kept among the
     * lease orders too, as order 701 shows.
     */
    private static JSONObject order(String id) {
        return find("leaseOrders", "id", id);
    }

    @Test
    public void aReplacementIsVerifiedPaidAndInstalled() {
        AgentAppActivity activity = openIndex();
        // The replacement screen shows the old pack's number and the amount due, 15.00.
        scanOnMain(activity, "2_HD202612100001");
        AppDriver.waitFor(activity, BatteryReplaceDelegate.class);
        waitText(AppDriver.content(activity), "电池编号：XL4012-1");
        waitText(AppDriver.content(activity), "15.00");

        // Submit asks for a scan of the old pack. A matching pack verifies the replacement and
        // creates unpaid order 701 at status 1.
        click(activity, R.id.submit);
        scan(activity, "$XL4012|60,20");
        waitToast("校验成功");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        assertEquals("1", order("701").getString("status"));

        synchronized (BackendServer.store()) {
            // Writing status 2 while holding the store's lock plays the user's payment, as pay
            // does in the rental test.
            order("701").put("status", "2");
        }
        waitText(AppDriver.content(activity), "客户已付款");
        click(activity, R.id.text_scan_to_install);
        // XL4002 is the new pack, installed in place of XL4012.
        scan(activity, "$XL4002|60,20");
        AppDriver.waitFor(activity, BatteryInstallDelegate.class);
        click(activity, R.id.submit);

        // Once order 701 reaches 7, the original lease order 602 points to new pack 402, which is
        // leased, and old pack 412 is marked replaced.
        AppDriver.waitUntil(() -> "7".equals(order("701").getString("status")));
        assertEquals("402", order("602").getString("batteryPackId"));
        assertEquals("leased", find("leasePacks", "id", "402").getString("state"));
        assertEquals("replaced", find("leasePacks", "id", "412").getString("state"));
    }

    @Test
    public void aReplacementIsCancelledAndAWrongBatteryTurnedAway() {
        AgentAppActivity activity = openIndex();
        scanOnMain(activity, "2_HD202612100001");
        AppDriver.waitFor(activity, BatteryReplaceDelegate.class);
        waitText(AppDriver.content(activity), "电池编号：XL4012-1");
        click(activity, R.id.submit);
        // XL4011 is not the order's old pack, so a mismatch dialog appears and the screen waits
        // for another scan.
        scan(activity, "$XL4011|60,20");
        assertEquals("电池不符！请更换正确的电池后重新扫描！", confirm());

        click(activity, R.id.submit);
        scan(activity, "$XL4012|60,20");
        AppDriver.waitFor(activity, TBCOrderDelegate.class);
        click(activity, R.id.text_cancel);
        confirm();
        waitToast("取消成功");
        // Cancelling the unpaid replacement leaves order 701 at status 8.
        assertEquals("8", order("701").getString("status"));
    }

    @Test
    public void anEvictionReturnsThePackToStock() {
        AgentAppActivity activity = openIndex();
        // Prefix 3 with a lease order code opens the eviction screen for that order's pack.
        scanOnMain(activity, "3_ZL202612010001");
        AppDriver.waitFor(activity, BatteryEvictionDelegate.class);
        waitText(AppDriver.content(activity), "电池编号：XL4011-1");

        click(activity, R.id.submit);
        scan(activity, "$XL4012|60,20");
        assertEquals("电池不符！请更换正确的电池后重新扫描！", confirm());

        click(activity, R.id.submit);
        scan(activity, "$XL4011|60,20");
        // The right pack brings a confirmation dialog before the return goes through.
        assertEquals("请确认是否退租？", confirm());
        waitToast("退租成功");

        // The returned lease order 601 reads 5 and its pack 411 goes back to stock. A new lease
        // order of type 3 refers back to 601 through oldOrderId.
        assertEquals("5", order("601").getString("status"));
        assertEquals("stock", find("leasePacks", "id", "411").getString("state"));
        synchronized (BackendServer.store()) {
            assertTrue(BackendServer.store().list("leaseOrders").stream().anyMatch(o ->
                    ((JSONObject) o).getIntValue("orderType") == 3 && "601".equals(((JSONObject) o).getString("oldOrderId"))));
        }
    }

    @Test
    public void ordersThatCannotBeReturnedOrReplacedAreRefused() {
        AgentAppActivity activity = openIndex();
        scanOnMain(activity, "3_ZL202612030003");
        // An order waiting for waste-battery storage cannot be returned, so the server's 500
        // message is shown. Submit on the screen left open then reports the order data as wrong.
        waitToast("500:该订单不能退租");
        click(activity, R.id.submit);
        waitToast("订单数据有误");
        activity.onBackPressed();

        scanOnMain(activity, "2_HD000");
        // An unknown replacement code still opens the replacement screen, and its submit is
        // refused the same way.
        waitToast("500:订单不存在");
        AppDriver.waitFor(activity, BatteryReplaceDelegate.class);
        click(activity, R.id.submit);
        waitToast("订单数据有误");
    }
}

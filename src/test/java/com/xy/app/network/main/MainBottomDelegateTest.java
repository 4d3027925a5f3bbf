/*
 * Exercises the network's main page after sign-in. It checks the home figures and badges, the mine
 * tab's account and money, and the scan button on bad codes. It also checks the offer to change an
 * initial password and recovery after the server's tokens are cleared. Tests reach the page
 * through NetworkScreens.openIndex or, when backend state must change before sign-in, launch and
 * sign in themselves. bottomItem taps a bottom bar child by index, where 1 is the scan button and
 * 2 is the mine tab, and backend edits are made while holding the lock on BackendServer.store().
 */
package com.xy.app.network.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.app.network.main.mine.GuideLinesDelegate;
import com.xy.app.network.order.handle.OrderPendingDelegate;
import com.xy.app.network.order.rental.tab.OrderRentalDelegate;
import com.xy.app.network.user.setting.ModifyPwdDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.app.network.NetworkScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.clickText;
import static com.xy.testing.AppDriver.scan;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network's main page: home figures and grid, the mine tab, the scan button and the password offer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainBottomDelegateTest {

    @Test
    public void homeShowsTheNetworksFiguresAndBadgesAndTheGridOpensScreens() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        // Waiting for 6 makes sure the home figures have loaded before the fields are read
        // directly.
        waitText(AppDriver.content(activity), "6");
        View content = AppDriver.content(activity);
        assertEquals("人民路网点", ((TextView) content.findViewById(R.id.text_title)).getText().toString());
        // The home screen shows two batteries as leased for this network.
        assertEquals("2", ((TextView) content.findViewById(R.id.text_leased_batteries_num)).getText().toString());
        // Seven lease orders wait on the network, two packs wait for a check and two are arriving.
        assertEquals("7", AppDriver.badge(content.findViewById(R.id.text_pending_orders)));
        assertEquals("2", AppDriver.badge(content.findViewById(R.id.text_battery_check)));
        assertEquals("2", AppDriver.badge(content.findViewById(R.id.text_battery_inbound)));

        // The grid's 订单管理 cell opens the pending orders list.
        clickText(AppDriver.content(activity), "订单管理");
        AppDriver.waitFor(activity, OrderPendingDelegate.class);
    }

    @Test
    public void mineTabShowsTheAccountAndMoneyAndOpensItsPages() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        bottomItem(activity, 2);
        // Waiting for 1840.50, which equals 1520.00 + 320.50, makes sure the money figures have
        // loaded before they are read.
        waitText(AppDriver.content(activity), "1840.50");
        View content = AppDriver.content(activity);
        assertEquals("已登录", ((TextView) content.findViewById(R.id.text_login_status)).getText().toString());
        assertEquals("1520.00", ((TextView) content.findViewById(R.id.text_balance)).getText().toString());
        assertEquals("320.50", ((TextView) content.findViewById(R.id.text_commission_income)).getText().toString());

        click(activity, R.id.text_order_rental);
        AppDriver.waitFor(activity, OrderRentalDelegate.class);
        // Back returns to the mine tab so that its guidelines entry can be tapped.
        activity.onBackPressed();
        click(activity, R.id.rl_guidelines);
        AppDriver.waitFor(activity, GuideLinesDelegate.class);
    }

    @Test
    public void anInitialPasswordOffersTheChange() {
        // The app is launched directly, not through openIndex, so the account flag can be set
        // before signing in.
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        synchronized (BackendServer.store()) {
            // needChangPass on the account makes sign-in ask whether to change the password.
            BackendServer.store().find("accounts", "username", "network01").put("needChangPass", true);
        }
        AppDriver.signIn(activity, "network01", "123456");
        // AppDriver.confirm returns the question that was shown, and accepting it leads to the
        // password screen.
        assertEquals("当前密码为初始密码，是否修改？", AppDriver.confirm());
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
    }

    @Test
    public void scanningACodeThatNamesNoOrderSaysWhy() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        // The scan button is tapped again before each code, because every scan starts from it.
        bottomItem(activity, 1);
        // Type 5 is not a known order type.
        scan(activity, "5_HD202612100001");
        waitToast("未知订单类型");
        bottomItem(activity, 1);
        // The double underscore yields an order number that the app rejects.
        scan(activity, "2__HD202612100001");
        waitToast("订单编号错误");
        bottomItem(activity, 1);
        // A code with no type separator is refused outright.
        scan(activity, "HD202612100001");
        waitToast("二维码有误");
        // None of the bad codes moves the app away from the main page.
        assertTrue(AppDriver.top(activity) instanceof MainBottomDelegate);
    }

    @Test
    public void anExpiredTokenLeadsToSigningInAgainAndBack() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        synchronized (BackendServer.store()) {
            // Clearing every token makes the next request fail as expired.
            BackendServer.store().map("tokens").clear();
        }
        bottomItem(activity, 2);
        waitToast("token过期，请重新登录");
        // Signing in again from the prompt returns to the main page, and the mine figures load
        // again.
        AppDriver.signIn(activity, "network01", "123456");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        waitText(AppDriver.content(activity), "1840.50");
    }

    private static void bottomItem(AgentAppActivity activity, int index) {
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(index).performClick();
    }
}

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
import com.xy.testing.LeaseDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import q.rorbin.badgeview.QBadgeView;

import static com.xy.testing.LeaseDriver.click;
import static com.xy.testing.LeaseDriver.clickText;
import static com.xy.testing.LeaseDriver.scan;
import static com.xy.testing.LeaseDriver.waitText;
import static com.xy.testing.LeaseDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network's main page: home figures and grid, the mine tab, the scan button and the password offer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainBottomDelegateTest {

    @Test
    public void homeShowsTheNetworksFiguresAndBadgesAndTheGridOpensScreens() {
        AgentAppActivity activity = LeaseDriver.openIndex();
        waitText(activity, "6");
        View content = AppDriver.content(activity);
        assertEquals("人民路网点", ((TextView) content.findViewById(R.id.text_title)).getText().toString());
        assertEquals("2", ((TextView) content.findViewById(R.id.text_leased_batteries_num)).getText().toString());
        // Seven lease orders wait on the network, two packs wait for a check and two are arriving.
        assertEquals(7, badge(content.findViewById(R.id.text_pending_orders)));
        assertEquals(2, badge(content.findViewById(R.id.text_battery_check)));
        assertEquals(2, badge(content.findViewById(R.id.text_battery_inbound)));

        clickText(activity, "订单管理");
        AppDriver.waitFor(activity, OrderPendingDelegate.class);
    }

    @Test
    public void mineTabShowsTheAccountAndMoneyAndOpensItsPages() {
        AgentAppActivity activity = LeaseDriver.openIndex();
        bottomItem(activity, 2);
        waitText(activity, "1840.50");
        View content = AppDriver.content(activity);
        assertEquals("已登录", ((TextView) content.findViewById(R.id.text_login_status)).getText().toString());
        assertEquals("1520.00", ((TextView) content.findViewById(R.id.text_balance)).getText().toString());
        assertEquals("320.50", ((TextView) content.findViewById(R.id.text_commission_income)).getText().toString());

        click(activity, R.id.text_order_rental);
        AppDriver.waitFor(activity, OrderRentalDelegate.class);
        activity.onBackPressed();
        click(activity, R.id.rl_guidelines);
        AppDriver.waitFor(activity, GuideLinesDelegate.class);
    }

    @Test
    public void anInitialPasswordOffersTheChange() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        synchronized (BackendServer.store()) {
            BackendServer.store().find("accounts", "username", "network01").put("needChangPass", true);
        }
        AppDriver.signIn(activity, "network01", "123456");
        assertEquals("当前密码为初始密码，是否修改？", LeaseDriver.confirm());
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
    }

    @Test
    public void scanningACodeThatNamesNoOrderSaysWhy() {
        AgentAppActivity activity = LeaseDriver.openIndex();
        bottomItem(activity, 1);
        scan(activity, "5_HD202612100001");
        waitToast("未知订单类型");
        bottomItem(activity, 1);
        scan(activity, "2__HD202612100001");
        waitToast("订单编号错误");
        bottomItem(activity, 1);
        scan(activity, "HD202612100001");
        waitToast("二维码有误");
        assertTrue(AppDriver.top(activity) instanceof MainBottomDelegate);
    }

    @Test
    public void anExpiredTokenLeadsToSigningInAgainAndBack() {
        AgentAppActivity activity = LeaseDriver.openIndex();
        synchronized (BackendServer.store()) {
            BackendServer.store().map("tokens").clear();
        }
        bottomItem(activity, 2);
        waitToast("token过期，请重新登录");
        AppDriver.signIn(activity, "network01", "123456");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        waitText(activity, "1840.50");
    }

    private static void bottomItem(AgentAppActivity activity, int index) {
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(index).performClick();
    }

    /** The number the badge bound to the view shows; 0 when it shows none. */
    private static int badge(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof QBadgeView) {
                try {
                    Field number = QBadgeView.class.getDeclaredField("mBadgeNumber");
                    number.setAccessible(true);
                    return child.getVisibility() == View.VISIBLE ? number.getInt(child) : 0;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return 0;
    }
}

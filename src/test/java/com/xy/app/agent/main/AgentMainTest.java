/*
 * Tests of the agent's home and mine tabs and of sign-in, run under Robolectric against the
 * BackendServer store. They check the figures on the home page and the inbound badge. They follow
 * the mine tab to the income and user info screens and then sign out to login. They also check the
 * prompt to change an initial password. text() reads a TextView by id from the whole activity,
 * whichever fragment holds it.
 */
package com.xy.app.agent.main;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.inbound.BatteryInboundDelegate;
import com.xy.app.agent.main.mine.commission.CommissionIncomeDelegate;
import com.xy.app.agent.user.info.UserInfoDelegate;
import com.xy.app.agent.user.setting.ModifyPwdDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.xy.testing.AppDriver.content;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AgentMainTest {

    /**
     * The cast is unchecked, so an id that does not name a TextView fails the test with
     * ClassCastException.
     */
    private static String text(AgentAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheAgentsFiguresAndTheInboundBadge() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // The home page is reached by going back from the inbound screen, so the figures below are
        // those shown after returning to it.
        AgentScreens.open(activity, "电池入库", BatteryInboundDelegate.class);
        activity.onBackPressed();
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        // Income 120.50 + 86.30; 8 packs in stock, 15 at the networks; none of the 7 paid rentals
        // today; recycled 4 trade-ins and 4 packs, waiting 3 trade-ins and 5 packs.
        AppDriver.waitText(content(activity), "206.80");
        assertEquals("8", text(activity, R.id.text_stocked_batteries_num));
        assertEquals("15", text(activity, R.id.text_distributed_batteries_num));
        assertEquals("0", text(activity, R.id.text_today_rent_num));
        assertEquals("7", text(activity, R.id.text_accumulate_rent_num));
        // Each recycle figure is a sum: 4 + 4 recycled and 3 + 5 waiting, both 8.
        assertEquals("8", text(activity, R.id.text_recycle_statistics_num));
        assertEquals("8", text(activity, R.id.text_wait_recycle_num));
        // Two packs wait to be stored: the inbound entry carries a badge of 2.
        assertEquals("2", AppDriver.badge(activity.findViewById(R.id.text_battery_inbound)));
    }

    @Test
    public void mineTabShowsTheAmountOpensIncomeAndInfoAndSignsOut() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View root = AgentScreens.mine(activity);
        AppDriver.waitText(root, "8650.80");
        AppDriver.waitText(root, "已登录");

        // waitText returns the view holding the text, so it can be tapped as soon as it appears.
        AppDriver.waitText(root, "佣金收入").performClick();
        AppDriver.waitFor(activity, CommissionIncomeDelegate.class);
        activity.onBackPressed();
        // Back from the income screen lands on the main bottom screen again, where ll_user_info is
        // still shown.
        AppDriver.waitFor(activity, MainBottomDelegate.class);

        // The user info row is looked up from the activity, so it must be on screen, which the
        // wait for MainBottomDelegate above ensures.
        activity.findViewById(R.id.ll_user_info).performClick();
        AppDriver.waitFor(activity, UserInfoDelegate.class);
        AppDriver.waitText(content(activity), "张建国");
        AppDriver.waitText(content(activity), "退出登录").performClick();
        // Signing out from the user info screen ends on the login screen.
        AppDriver.waitFor(activity, LoginDelegate.class);
    }

    @Test
    public void anInitialPasswordIsOfferedForChange() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        // The flag is set on the stored account before signing in, so the sign-in response already
        // carries it.
        BackendServer.store().find("accounts", "username", "agent01").put("needChangPass", true);
        AppDriver.signIn(activity, "agent01", "123456");
        AppDriver.waitFor(activity, MainBottomDelegate.class);
        // The latest dialog is read once the home screen is up, so the prompt must have been shown
        // by then.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前密码为初始密码，是否修改？", dialog.getContentView().getText().toString());
        // Accepting the prompt opens the change-password screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.waitFor(activity, ModifyPwdDelegate.class);
    }
}

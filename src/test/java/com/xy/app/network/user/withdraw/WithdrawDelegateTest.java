/*
 * Drives the network account's wallet and commission screens through the app UI and checks the
 * amounts shown, the withdrawal dialogs and toasts, and the balance left in the BackendServer
 * store. Each test reaches the mine tab, either through openMine or by signing in itself. The
 * withdraw helper then waits for WithdrawDelegate, types an amount, picks a payout way and
 * submits. Store edits are made while holding the store object's lock. network() reads back the
 * record with id 201, so assertions compare against what the backend kept rather than only the
 * screen.
 */
package com.xy.app.network.user.withdraw;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.BaseApplication;
import com.xy.app.network.R;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;
import com.xy.app.network.NetworkScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.xy.testing.AppDriver.click;
import static com.xy.testing.AppDriver.waitText;
import static com.xy.testing.AppDriver.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The network's money: wallet balance and commission income with their changes, and withdrawing them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WithdrawDelegateTest {

    /**
     * The balance of 1520.00 and its two changes must all show. Withdrawing 100 to the bank card
     * then leaves 1520 - 100 = 1420.00, both on screen and in the store.
     */
    @Test
    public void walletShowsTheBalanceAndItsChangesAndWithdrawsToTheBankCard() {
        AgentAppActivity activity = openMine();
        click(activity, R.id.ll_wallet_balance);
        waitText(AppDriver.content(activity), "1520.00");
        waitText(AppDriver.content(activity), "+1200.00");
        waitText(AppDriver.content(activity), "-180.00");

        click(activity, R.id.text_withdraw);
        withdraw(activity, "100", R.id.rl_bankcard);
        // confirm returns the dialog's text, so the masked card number and account name can be
        // checked before the success toast.
        String content = AppDriver.confirm();
        assertTrue(content, content.contains("622*************678") && content.contains("户名：张网点"));
        waitToast("提现成功，请注意查收");
        waitText(AppDriver.content(activity), "1420.00");
        // The comparison is on the plain string, so the stored value must keep its two decimal
        // places as well as the right amount.
        assertEquals("1420.00", network().getBigDecimal("balance").toPlainString());
    }

    @Test
    public void commissionShowsFreeFrozenAndTodaysMoney() {
        AgentAppActivity activity = openMine();
        click(activity, R.id.ll_commission_income);
        // The +320.50 line comes from the income list, while the free, frozen and today's amounts
        // are read from their own views.
        waitText(AppDriver.content(activity), "+320.50");
        // The amounts and the income list come back in either order.
        AppDriver.waitUntil(() -> "320.50".equals(text(activity, R.id.text_free)));
        assertEquals("80.00", text(activity, R.id.text_freeze));
        assertEquals("0.00", text(activity, R.id.text_day_money));
    }

    /**
     * Four refusals in turn: an empty amount, an amount below the 1 yuan minimum, the WeChat way
     * without authorisation, and more than the balance. The backend refuses the last one as
     * code:message, and the stored balance stays 1520.00.
     */
    @Test
    public void withdrawingRefusesWhatTheFormOrTheBackendDoesNotAllow() {
        AgentAppActivity activity = openMine();
        click(activity, R.id.ll_wallet_balance);
        waitText(AppDriver.content(activity), "1520.00");
        click(activity, R.id.text_withdraw);
        withdraw(activity, "", R.id.rl_bankcard);
        waitToast("请输入金额");
        // With two decimals typed the whole part stays editable; a third decimal is refused.
        EditText money = activity.findViewById(R.id.et_money);
        money.setText("12.34");
        money.getText().insert(0, "5");
        money.getText().append("6");
        assertEquals("512.34", money.getText().toString());
        withdraw(activity, "0.5", R.id.rl_bankcard);
        waitToast("提现最低金额为1元");
        // This network record has no wechatName put into it, unlike in the WeChat test below, and
        // the WeChat way is refused with the authorisation toast.
        withdraw(activity, "100", R.id.rl_wechat_money);
        waitToast("请微信授权后，再进行提现");
        // 9999 passes the form's checks and the confirmation, so the refusal here comes from the
        // backend.
        withdraw(activity, "9999", R.id.rl_bankcard);
        AppDriver.confirm();
        waitToast("500:余额不足");
        assertEquals("1520.00", network().getBigDecimal("balance").toPlainString());
    }

    @Test
    public void weChatWithdrawalNeedsTheOfficialAccountFollowed() {
        // The activity is launched without signing in so the store can be edited before login.
        // That way the session sees the record with wechatName and zdy1 already set.
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        synchronized (BackendServer.store()) {
            network().put("wechatName", "网点微信");
            network().put("zdy1", 1);
        }
        AppDriver.signIn(activity, "network01", "123456");
        ((ViewGroup) activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container)).getChildAt(2).performClick();
        click(activity, R.id.ll_wallet_balance);
        waitText(AppDriver.content(activity), "1520.00");
        click(activity, R.id.text_withdraw);
        withdraw(activity, "100", R.id.rl_wechat_money);
        // The confirmation names the WeChat account. After the backend refuses, the app moves on
        // to UserInfoDelegate, which shows the not-followed state.
        assertEquals("您将提现到该微信号：网点微信", AppDriver.confirm());
        waitToast("请关注公众号后，再进行提现");
        AppDriver.waitFor(activity, com.xy.app.network.user.info.UserInfoDelegate.class);
        waitText(AppDriver.content(activity), "未关注");
        assertEquals("1520.00", network().getBigDecimal("balance").toPlainString());
    }

    /**
     * Commission income is zeroed after the mine tab opens but before the commission screen loads.
     * As a result free shows 0.00 while the +320.50 income entry still lists, and the withdraw
     * button stops at a toast.
     */
    @Test
    public void nothingToWithdrawKeepsTheWithdrawScreenClosed() {
        AgentAppActivity activity = openMine();
        synchronized (BackendServer.store()) {
            network().put("commissionIncome", 0);
        }
        click(activity, R.id.ll_commission_income);
        waitText(AppDriver.content(activity), "+320.50");
        AppDriver.waitUntil(() -> "0.00".equals(text(activity, R.id.text_free)));
        click(activity, R.id.btn_withdraw);
        waitToast("余额不足");
    }

    /**
     * Opens the index, then clicks the bottom bar's third tab (index 2), the mine page holding the
     * wallet and commission entries.
     */
    private static AgentAppActivity openMine() {
        AgentAppActivity activity = NetworkScreens.openIndex();
        ViewGroup bar = activity.findViewById(com.xy.baselibrary.R.id.bottom_bar_tab_container);
        bar.getChildAt(2).performClick();
        return activity;
    }

    /** Types the amount, picks the way and submits. */
    private static void withdraw(AgentAppActivity activity, String amount, int way) {
        // Waiting for WithdrawDelegate on every call lets repeated calls run on the same screen
        // after a refusal toast.
        AppDriver.waitFor(activity, WithdrawDelegate.class);
        ((TextView) activity.findViewById(R.id.et_money)).setText(amount);
        click(activity, way);
        click(activity, R.id.submit);
    }

    private static String text(AgentAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the networks record with id 201, whose balance the tests compare before and after
     * withdrawing.
     */
    private static JSONObject network() {
        return AppDriver.find("networks", "id", "201");
    }
}

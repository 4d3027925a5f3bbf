/*
 * Tests of the commission income screen and of withdrawing money from it, driven by AppDriver and
 * checked against the BackendServer store. openWithdraw walks from the mine tab through the income
 * screen to the withdraw form. submit types an amount and taps submit. The tests then read the
 * toasts, the confirmation dialog and the stored records. The first test follows a bank card
 * withdrawal that succeeds. The second checks the form's refusals one at a time, then a refusal
 * from the server.
 */
package com.xy.app.agent.main.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONArray;
import com.xy.app.agent.AgentAppActivity;
import com.xy.app.agent.AgentScreens;
import com.xy.app.agent.BaseApplication;
import com.xy.app.agent.R;
import com.xy.app.agent.main.mine.commission.CommissionIncomeDelegate;
import com.xy.app.agent.user.withdraw.WithdrawDelegate;
import com.xy.server.BackendServer;
import com.xy.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommissionIncomeTest {

    /** From the mine tab to the withdraw screen, through the commission income screen. */
    private static View openWithdraw(AgentAppActivity activity) {
        AppDriver.waitText(AgentScreens.mine(activity), "佣金收入").performClick();
        View income = AppDriver.waitFor(activity, CommissionIncomeDelegate.class).getView();
        // Waiting for 8000.80 makes sure the income screen has loaded before the withdraw button
        // is tapped.
        AppDriver.waitText(income, "8000.80");
        income.findViewById(R.id.btn_withdraw).performClick();
        return AppDriver.waitFor(activity, WithdrawDelegate.class).getView();
    }

    private static void submit(View withdraw, String amount) {
        ((TextView) withdraw.findViewById(R.id.et_money)).setText(amount);
        withdraw.findViewById(R.id.submit).performClick();
    }

    @Test
    public void incomeRecordsShowAndAWithdrawalGoesToTheBankCard() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        AppDriver.waitText(AgentScreens.mine(activity), "佣金收入").performClick();
        View income = AppDriver.waitFor(activity, CommissionIncomeDelegate.class).getView();
        // Waits for the screen's data, so the rows read below are already loaded.
        AppDriver.waitText(income, "650.00");
        // The newest record first.
        assertEquals("收入变动", AppDriver.rowText(income, "+120.5", R.id.text_title));
        // The row is found by its amount "+120.5", and its cost type reads as rental commission.
        assertEquals("租赁佣金", AppDriver.rowText(income, "+120.5", R.id.text_cost_type));

        income.findViewById(R.id.btn_withdraw).performClick();
        View withdraw = AppDriver.waitFor(activity, WithdrawDelegate.class).getView();
        // The bank card is chosen before submitting; without a method the form refuses, as the
        // second test shows.
        withdraw.findViewById(R.id.rl_bankcard).performClick();
        submit(withdraw, "100");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog masks the card, showing only its first three and last three digits, and names
        // the account holder.
        assertEquals("您将提现到该银行卡号：\n622*************445\n户名：张建国", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        AppDriver.waitFor(activity, CommissionIncomeDelegate.class);
        assertEquals("提现成功，请注意查收", ShadowToast.getTextOfLatestToast());
        // A withdrawal of 100 lowers the shown amount from 8000.80 to 7900.80.
        AppDriver.waitText(income, "7900.80");
        JSONArray transactions = BackendServer.store().list("agencyTransactions");
        // The stored list keeps the newest transaction last, and it records the withdrawal as
        // -100.
        assertEquals(-100.0, transactions.getJSONObject(transactions.size() - 1).getDoubleValue("money"), 0);
    }

    @Test
    public void withdrawalsAreCheckedBeforeAndBySending() {
        AgentAppActivity activity = AppDriver.launch(AgentAppActivity.class, false);
        View withdraw = openWithdraw(activity);
        submit(withdraw, "");
        // An empty amount is the first thing refused.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // With two decimals typed the whole part stays editable; a third decimal is refused.
        EditText money = withdraw.findViewById(R.id.et_money);
        money.setText("12.34");
        money.getText().insert(0, "5");
        money.getText().append("6");
        assertEquals("512.34", money.getText().toString());
        submit(withdraw, "0.5");
        // 0.5 is below the minimum of 1 yuan.
        assertEquals("提现最低金额为1元", ShadowToast.getTextOfLatestToast());
        submit(withdraw, "10");
        // A valid amount still needs a withdrawal method to be chosen.
        assertEquals("请选择一种提现方式", ShadowToast.getTextOfLatestToast());
        // No WeChat account is bound yet.
        withdraw.findViewById(R.id.rl_wechat_money).performClick();
        submit(withdraw, "10");
        // Choosing WeChat without an authorised account is refused by the form.
        assertEquals("请微信授权后，再进行提现", ShadowToast.getTextOfLatestToast());

        withdraw.findViewById(R.id.rl_bankcard).performClick();
        // 9000 passes the form's checks but is more than the 8000.80 available, so the refusal
        // comes from the server after confirmation, and the stored free balance of agency 101
        // stays 8000.80.
        submit(withdraw, "9000");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.waitToast("500:余额不足");
        assertEquals(8000.80, BackendServer.store().find("agencyAccounts", "agencyId", "101").getDoubleValue("free"), 0);
    }
}

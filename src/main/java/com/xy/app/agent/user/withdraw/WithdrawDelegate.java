/*
 * Runs the withdrawal flow. init puts an input filter on the amount field, findViews binds the
 * three views, and setViewListener wires the two method rows as a radio pair and also wires the
 * submit button. On submit the code checks the withdrawType argument, an amount of at least 1, and
 * the chosen method against the signed-in Agent. It then shows a confirm dialog whose positive
 * button calls submitWithdraw. The selected state of the two icons is the only record of the
 * chosen method, and submitWithdraw reads that state again to pick the endpoint.
 */
package com.xy.app.agent.user.withdraw;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.xy.app.agent.R;
import com.xy.app.agent.user.info.UserInfoDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.basebusiness.util.AccountUtil;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

/**
 * The agent's withdrawal screen: WeChat or bank card, an amount with at most two decimals, a
 * confirm dialog, then the request to the endpoint of the chosen method. The agent's account
 * (WeChat name, bank card) is read from the signed-in Agent; userType "3" is the agent's, as in the
 * transaction query of the commission screen.
 */
public class WithdrawDelegate extends TitleBarDelegate {

    /**
     * Once the field already holds 15 characters, every further insertion is dropped, so the
     * amount text never grows past 15 characters.
     */
    private static final int MAX_LENGTH = 15;

    MaterialEditText mMoneyEt;
    ImageView mWeChatMoneyIv;
    ImageView mBankcardIv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        mMoneyEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // null keeps the typed text; "" drops it.
                String result = null;
                // Deletions still go through here: their source is empty, so replacing it with ""
                // changes nothing.
                if (dest.toString().length() >= MAX_LENGTH) {
                    result = "";
                } else if (source.equals(".") && dest.toString().length() == 0) {
                    // A leading dot is turned into "0."; for example, typing "." into an empty
                    // field shows "0.".
                    result = "0.";
                } else if (dest.toString().contains(".") || source.toString().contains(".")) {
                    // Builds the text as it would read after this edit: the part before dstart,
                    // then the inserted slice, then the part from dend on.
                    String next = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                            + dest.toString().substring(dend);
                    // For example, adding "5" to the end of "12.34" gives next "12.345". The
                    // substring from the dot is ".345", whose length 4 exceeds 3, so the digit is
                    // refused.
                    int index = next.indexOf(".");
                    // "." followed by more than two decimals after this edit: no third decimal.
                    if (index >= 0 && next.substring(index).length() > 3) {
                        result = "";
                    }
                }
                return result;
            }
        }});
    }

    @Override
    protected void findViews() {
        super.findViews();
        mMoneyEt = $(R.id.et_money);
        mWeChatMoneyIv = $(R.id.iv_wechat_money);
        mBankcardIv = $(R.id.iv_bankcard);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.rl_wechat_money, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting one method clears the other, so at most one icon is selected. Both
                // submit and submitWithdraw read these flags.
                mWeChatMoneyIv.setSelected(true);
                mBankcardIv.setSelected(false);
            }
        });

        $(R.id.rl_bankcard, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWeChatMoneyIv.setSelected(false);
                mBankcardIv.setSelected(true);
            }
        });

        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // withdrawType comes only from the fragment arguments, and without it nothing is
                // sent.
                final String withdrawType = getArguments() == null ? null : getArguments().getString("withdrawType");
                if (TextUtils.isEmpty(withdrawType)) {
                    ToastUtil.showShort(getContext(), "参数有误");
                    return;
                }
                if (TextUtils.isEmpty(mMoneyEt.getText().toString())) {
                    ToastUtil.showShort(getContext(), "请输入金额");
                    return;
                }
                // For example, "0.5" parses to 0.5 and is refused below, while "1" and "1.00"
                // pass.
                final double amount = Double.parseDouble(mMoneyEt.getText().toString());
                if (amount < 1) {
                    ToastUtil.showShort(getContext(), "提现最低金额为1元");
                    return;
                }
                if (!mWeChatMoneyIv.isSelected() && !mBankcardIv.isSelected()) {
                    ToastUtil.showShort(getContext(), "请选择一种提现方式");
                    return;
                }

                // The agent is read at click time, so account details set elsewhere count from the
                // next submit.
                Agent agent = UserManager.getInstance().getUser(Agent.class);
                String content;
                if (mWeChatMoneyIv.isSelected()) {
                    if (TextUtils.isEmpty(agent.getWechatName())) {
                        ToastUtil.showShort(getContext(), "请微信授权后，再进行提现");
                        return;
                    }
                    content = "您将提现到该微信号：" + agent.getWechatName();
                } else {
                    // The masked number is both shown and tested; if it is empty, the flow stops
                    // before the dialog.
                    String accountNo = AccountUtil.convertAccountNo2Star(agent.getAccountNo());
                    if (TextUtils.isEmpty(accountNo)) {
                        ToastUtil.showShort(getContext(), "请填写银行卡号后，再进行提现");
                        return;
                    }
                    content = "您将提现到该银行卡号：" + "\n" + accountNo + "\n" + "户名：" + agent.getAccountName();
                }

                // Nothing is sent until the positive button is pressed. withdrawType and amount
                // are captured as final locals for that callback.
                new MaterialDialog.Builder(getContext())
                        .title("确认提现")
                        .content(content)
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                submitWithdraw(withdrawType, amount);
                            }
                        })
                        .show();
            }
        });
    }

    private void submitWithdraw(String withdrawType, double amount) {
        // The endpoint is chosen from the icon state read here, at confirmation. The dialog text
        // was chosen from the same state at submit.
        final String url = mWeChatMoneyIv.isSelected()
                ? "/api/app/wechat/payment/paymentWeChatAccount"
                : "/api/app/wechat/payment/payBank";
        RestClient.builder()
                .delegate(this)
                .loader(getContext())
                .url(url)
                .params("userType", "3")
                .params("withdrawType", withdrawType)
                .params("amount", amount)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        ToastUtil.showShort(getContext(), "提现成功，请注意查收");
                        // The screen closes only after the server reports success; on an error it
                        // stays open.
                        pop();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        // Not authorised on WeChat, or not following the official account: the
                        // agent info screen is where both are done.
                        if (code == 800400) {
                            ToastUtil.showShort(getContext(), "请微信授权后，再进行提现");
                            start(new UserInfoDelegate());
                        } else if (code == 800401) {
                            ToastUtil.showShort(getContext(), "请关注公众号后，再进行提现");
                            start(new UserInfoDelegate());
                        } else {
                            // Other codes are shown as code:message, and the user stays on this
                            // screen.
                            ToastUtil.showShort(getContext(), code + ":" + msg);
                        }
                    }
                })
                .build()
                .post();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_withdraw;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.withdraw);
    }
}

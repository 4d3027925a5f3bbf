/*
 * Withdrawal screen: the user types an amount, picks WeChat or bank card by tapping one of two
 * rows, then taps submit. An input filter on the amount field limits its length and its decimal
 * places. The submit handler checks the withdrawType argument, the amount and the chosen method.
 * It then shows a confirmation dialog built from the user's stored WeChat name or bank account,
 * and calls submitWithdraw only on confirm. The selected state of the two ImageViews is the only
 * record of the chosen method, and both the submit handler and submitWithdraw read it.
 */
package com.xy.app.network.user.withdraw;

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
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.user.UserManager;
import com.xy.app.network.user.info.UserInfoDelegate;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.util.AccountUtil;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

public class WithdrawDelegate extends TitleBarDelegate {

    /**
     * Compared with the text already in the field, before the new input is inserted: once the
     * field holds 15 characters, every further insertion is dropped.
     */
    private static final int MAX_LENGTH = 15;

    /**
     * These three views are assigned in findViews and used later by the filter and the click
     * handlers.
     */
    MaterialEditText mMoneyEt;
    ImageView mWeChatMoneyIv;
    ImageView mBankcardIv;


    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);


        // Returning null keeps the typed text unchanged, and returning an empty string drops it.
        // The branches run in order, so the length cap wins over the other two. Deletions arrive
        // with an empty source, so they still go through.
        mMoneyEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = null;
                //证明超过了设定的最大字符了，不需要再输入了
                if (dest.toString().length() >= WithdrawDelegate.MAX_LENGTH) {
                    result = "";
                } else if (source.equals(".") && dest.toString().length() == 0) {
                    result = "0.";//如果是第一个输入的字符是"."将其换成"0."
                } else if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");//得到"."在String中的下标
                    int length = dest.toString().substring(index).length();//"."及其后字符的个数
                    if (length == 3 && dstart > index) {//当后面两位小数已经有了就不能再输入值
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
        // The two row handlers always leave exactly one method selected. Before either row is
        // tapped, neither is selected, and the submit handler rejects that case.
        $(R.id.rl_wechat_money, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // withdrawType comes from the arguments Bundle given to this screen and is sent to
                // the server unchanged.
                final String withdrawType = getArguments().getString("withdrawType");

                if (TextUtils.isEmpty(withdrawType)) {
                    ToastUtil.showShort(getContext(), "参数有误");
                    return;
                }

                if (TextUtils.isEmpty(mMoneyEt.getText().toString())) {
                    ToastUtil.showShort(getContext(), "请输入金额");
                    return;
                }

                // Example: typing "." first yields "0." through the filter, which parses to 0.0
                // and then fails the minimum-of-1 check below.
                final double amount = Double.parseDouble(mMoneyEt.getText().toString());//提现金额

                if (amount < 1) {
                    ToastUtil.showShort(getContext(), "提现最低金额为1元");
                    return;
                }

                if (!mWeChatMoneyIv.isSelected() && !mBankcardIv.isSelected()) {
                    ToastUtil.showShort(getContext(), "请选择一种提现方式");
                    return;
                }

                String content = "";
                // A missing WeChat name or an empty converted account number stops the flow here
                // with a toast, before any dialog is shown.
                if (mWeChatMoneyIv.isSelected()) {
                    String wechatName = UserManager.getInstance().getNetwork().getWechatName();
                    if (TextUtils.isEmpty(wechatName)) {
                        ToastUtil.showShort(getContext(), "请微信授权后，再进行提现");
                        return;
                    }
                    content = "您将提现到该微信号：" + wechatName;
                } else if (mBankcardIv.isSelected()) {
                    // Emptiness is checked on the result of convertAccountNo2Star, not on the raw
                    // stored account number.
                    String accountNo = AccountUtil.convertAccountNo2Star(UserManager.getInstance().getNetwork().getAccountNo());
                    if (TextUtils.isEmpty(accountNo)) {
                        ToastUtil.showShort(getContext(), "请填写银行卡号后，再进行提现");
                        return;
                    }
                    content = "您将提现到该银行卡号：" + "\n" + accountNo + "\n" + "户名：" + UserManager.getInstance().getNetwork().getAccountName();
                }

                // withdrawType and amount are final locals captured now, so the request sends the
                // values validated at tap time even if the field changes while the dialog is open.
                // Cancel only closes the dialog.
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

    /**
     * The endpoint is picked from the current selection flags, not from a parameter; if both were
     * set, the bank URL would win because its check runs second. userType is always sent as "2".
     */
    private void submitWithdraw(String withdrawType, double amount) {
        String url = "";
        if (mWeChatMoneyIv.isSelected()) {
            url = "/api/app/wechat/payment/paymentWeChatAccount";
        }
        if (mBankcardIv.isSelected()) {
            url = "/api/app/wechat/payment/payBank";
        }
        //执行提现
        RestClient.builder()
                .delegate(this)
                .loader(getContext())
                .url(url)
                .params("userType", "2")
                .params("withdrawType", withdrawType)
                .params("amount", amount)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject jsonObject) {
                        ToastUtil.showShort(getContext(), "提现成功，请注意查收");
                        pop();
                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        // Codes 800400 and 800401 each show a toast and push UserInfoDelegate. Any
                        // other code is shown raw as "code:msg" and the screen stays open.
                        if (code == 800400) {
                            ToastUtil.showShort(getContext(), "请微信授权后，再进行提现");
                            //去个人信息界面授权
                            start(new UserInfoDelegate());
                        } else if (code == 800401) {
                            ToastUtil.showShort(getContext(), "请关注公众号后，再进行提现");
                            //去个人信息界面
                            start(new UserInfoDelegate());
                        } else {
                            ToastUtil.showShort(getContext(), code + ":" + msg);
                        }
                    }
                })
                .build()
                .post();

    }


    @Override
    public Object setLayout() {
        return R.layout.delegate_withdraw;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.withdraw);
    }
}

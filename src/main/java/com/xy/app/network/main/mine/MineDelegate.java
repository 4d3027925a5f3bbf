/*
 * Drives the personal tab of the bottom navigation: it binds the status text and three amount text
 * views, wires each menu row to open a matching page, and refreshes the login state every time the
 * tab becomes visible. When the user manager holds a network, it requests that network's balance
 * figures and writes them, formatted, into the three amount views; otherwise it shows the
 * logged-out text. Every page is started through the parent delegate, not from this tab.
 */
package com.xy.app.network.main.mine;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.invite.InvitePrizeNewDelegate;
import com.xy.app.network.main.mine.commission.CommissionIncomeDelegate;
import com.xy.app.network.main.mine.wallet.WalletBalanceDelegate;
import com.xy.app.network.order.eviction.OrderEvictionDelegate;
import com.xy.app.network.order.quota.tab.OrderQuotaDelegate;
import com.xy.app.network.order.recycle.tab.OrderRecycleDelegate;
import com.xy.app.network.order.rental.tab.OrderRentalDelegate;
import com.xy.app.network.order.replace.tab.OrderReplaceDelegate;
import com.xy.app.network.order.transfer.tab.OrderTransferDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.app.network.user.info.UserInfoDelegate;
import com.xy.app.network.user.setting.UserSettingDelegate;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.NumberUtil;

import qiu.niorgai.StatusBarCompat;

public class MineDelegate extends BottomItemDelegate {

    TextView mLoginStatusText;
    TextView mBalanceText;
    TextView mCommissionIncomeText;
    TextView mAmountText;

    @Override
    public Object setLayout() {
        return R.layout.network_delegate_mine;
    }

    @Override
    protected void findViews() {
        // super.findViews runs first so the base class binds its own views before these lookups;
        // the four text fields stay null until this runs, and onSupportVisible writes to them.
        super.findViews();
        mLoginStatusText = $(R.id.text_login_status);
        mBalanceText = $(R.id.text_balance);
        mCommissionIncomeText = $(R.id.text_commission_income);
        mAmountText = $(R.id.text_amount);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        //网点租机
        $(R.id.text_order_rental, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page is started on the delegate returned by getParentDelegate rather than
                // on this tab; the other menu rows below follow the same pattern.
                getParentDelegate().start(new OrderRentalDelegate());
            }
        });
        //网点置换
        $(R.id.text_order_replace, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new OrderReplaceDelegate());
            }
        });
        //网点收件
        $(R.id.text_order_eviction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new OrderEvictionDelegate());
            }
        });
        //额度交易
        $(R.id.text_order_purchase, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new OrderQuotaDelegate());
            }
        });
        //网点回收
        $(R.id.text_order_recycle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new OrderRecycleDelegate());
            }
        });
        //网点过户
        $(R.id.text_order_transfer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new OrderTransferDelegate());
            }
        });
        //佣金收入
        $(R.id.ll_commission_income, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new CommissionIncomeDelegate());
            }
        });
        //钱包余额
        $(R.id.ll_wallet_balance, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new WalletBalanceDelegate());
            }
        });
        //个人设置
        $(R.id.iv_user_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new UserSettingDelegate());
            }
        });
        //跳转登录 or 用户信息
        $(R.id.ll_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged only by whether the user manager holds a network: null opens the
                // login page, and any stored network opens the user info page. The check runs at
                // click time, so it reflects the state at that moment.
                if (UserManager.getInstance().getNetwork() == null) {
                    //未登录跳转到登录页面
                    getParentDelegate().start(new LoginDelegate());
                } else {
                    getParentDelegate().start(new UserInfoDelegate());
                }
            }
        });
        //网点邀请
        $(R.id.rl_invite_price, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new InvitePrizeNewDelegate());
            }
        });
        //网点须知
        $(R.id.rl_guidelines, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new GuideLinesDelegate());
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This runs on every showing of the tab, so the status bar is made translucent again
        // whenever the user returns here from another page.
        StatusBarCompat.translucentStatusBar(getActivity(), true);

        // The network is read fresh on each visibility change, so logging in or out elsewhere is
        // reflected when this tab is shown again.
        Network network = UserManager.getInstance().getNetwork();
        if (network != null) {
            mLoginStatusText.setText("已登录");
            // The request sends the common parameters plus an id parameter named like the URL's
            // {id} placeholder, taken from the stored network.
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/network/networkbalance/{id}")
                    .params(DataHandler.getCommonParameters())
                    .params("id", UserManager.getInstance().getNetwork().getId())
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            // Each figure is read as a double and passed through
                            // NumberUtil.amountFormat before display; on this path the text views
                            // keep their previous values until the response arrives.
                            double balance = data.getDouble("balance");
                            double commissionIncome = data.getDouble("commissionIncome");
                            double amount = data.getDouble("amount");

                            mBalanceText.setText(NumberUtil.amountFormat(balance));
                            mCommissionIncomeText.setText(NumberUtil.amountFormat(commissionIncome));
                            mAmountText.setText(NumberUtil.amountFormat(amount));
                        }
                    })
                    .build()
                    .get();
        } else {
            // When logged out the balance, commission and amount texts are cleared.
            mLoginStatusText.setText("未登录");
            mBalanceText.setText("");
            mCommissionIncomeText.setText("");
            mAmountText.setText("");
        }
    }
}

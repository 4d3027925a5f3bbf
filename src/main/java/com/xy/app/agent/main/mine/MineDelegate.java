/*
 * Shows a bottom tab with the login status and the agent's account amount. Each time the tab
 * becomes visible, it reads the current Agent from UserManager and fetches the amount only when
 * someone is logged in. The click handlers send a logged-out user to LoginDelegate; otherwise they
 * open the income or user-info screens on the parent delegate. The amount already shown on this
 * tab is handed on to CommissionIncomeDelegate as a string argument.
 */
package com.xy.app.agent.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.main.mine.commission.CommissionIncomeDelegate;
import com.xy.app.agent.user.info.UserInfoDelegate;
import com.xy.app.agent.user.setting.UserSettingDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.NumberUtil;

public class MineDelegate extends BottomItemDelegate {

    /**
     * Both views are bound in findViews and must exist before onSupportVisible writes to them.
     */
    TextView mLoginStatusText;
    TextView mAmountText;

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_mine;
    }

    @Override
    public void onSupportVisible() {
        // Runs each time the tab becomes visible, so the amount is fetched again on every return.
        // When logged out, the amount text is cleared.
        super.onSupportVisible();
        Agent agent = UserManager.getInstance().getUser(Agent.class);
        if (agent != null) {
            mLoginStatusText.setText("已登录");
            initData();
        } else {
            mLoginStatusText.setText("未登录");
            mAmountText.setText("");
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mLoginStatusText = $(R.id.text_login_status);
        mAmountText = $(R.id.text_amount);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login is checked again at click time, so a logout since the tab was shown
                // still leads to the login screen.
                if (UserManager.getInstance().getUser(Agent.class) == null) {
                    getParentDelegate().start(new LoginDelegate());
                    return;
                }
                CommissionIncomeDelegate incomeDelegate = new CommissionIncomeDelegate();
                Bundle bundle = new Bundle();
                // This passes the text exactly as it is currently shown. If the amount request has
                // not returned yet, the view's earlier content is passed instead of a fresh
                // amount.
                bundle.putString("amount", mAmountText.getText().toString());
                incomeDelegate.setArguments(bundle);
                getParentDelegate().start(incomeDelegate);
            }
        });
        $(R.id.ll_user_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Agent agent = UserManager.getInstance().getUser(Agent.class);
                if (agent == null) {
                    getParentDelegate().start(new LoginDelegate());
                } else {
                    getParentDelegate().start(new UserInfoDelegate());
                }
            }
        });
        $(R.id.iv_user_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings open without any login check, unlike the other two entries.
                getParentDelegate().start(new UserSettingDelegate());
            }
        });
    }

    /**
     * This is called only from onSupportVisible after a non-null Agent was found, so the
     * getUser(...).getId() chain below relies on that caller. Each visit sends a new request;
     * earlier ones are not cancelled.
     */
    private void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/agencyAmount/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // Reads the "amount" field from the object SimpleSuccessImpl hands over,
                        // and shows it in NumberUtil's money format.
                        mAmountText.setText(NumberUtil.amountFormat(data.getDouble("amount")));
                    }
                })
                .build()
                .get();
    }
}

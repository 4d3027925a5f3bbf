/*
 * Shows the agent's commission balances (free, frozen and daily) together with a list of account
 * transactions. init starts the transaction request and then builds the list, while
 * onSupportVisible refreshes the balances on every visit. mCommissionCall links the balance
 * refresh to the withdraw button: the button refuses to act while that call is unfinished. It then
 * reads the free balance back from its TextView to decide whether WithdrawDelegate may open. All
 * three requests read the logged-in Agent's id without a null check, so this screen expects a
 * logged-in user.
 */
package com.xy.app.agent.main.mine.commission;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.AgentIncomeDetail;
import com.xy.app.agent.main.mine.ChangeDetailAdapter;
import com.xy.app.agent.user.withdraw.WithdrawDelegate;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.net.CallDecorator;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.util.NumberUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommissionIncomeDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    TextView mFreeText;
    TextView mFreezeText;
    TextView mDayMoneyText;

    ChangeDetailAdapter mAdapter;

    /**
     * Holds the latest balance request, so a repeat visit can cancel an unfinished one and the
     * withdraw button can tell whether the balances are still loading.
     */
    CallDecorator mCommissionCall;
    /**
     * This is the starting list given to the adapter. setNewData later swaps in the parsed rows.
     */
    List<AgentIncomeDetail> mDetailList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData only starts an asynchronous request. Its callback uses mAdapter, which
        // initRecyclerView creates on this same pass.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mFreeText = $(R.id.text_free);
        mFreezeText = $(R.id.text_freeze);
        mDayMoneyText = $(R.id.text_day_money);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // An older balance request that has not finished is cancelled, so only the newest response
        // fills the three balance fields.
        if (mCommissionCall != null && !mCommissionCall.isRequestEnd()) {
            mCommissionCall.cancel();
        }
        mCommissionCall = RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/agencyincomebalance/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        final double free = data.getDouble("free");
                        final double freeze = data.getDouble("freeze");
                        final double dayMoney = data.getDouble("daymoney");
                        // The formatted text written here is what the withdraw button later parses
                        // back into a number.
                        mFreeText.setText(NumberUtil.amountFormat(free));
                        mFreezeText.setText(NumberUtil.amountFormat(freeze));
                        mDayMoneyText.setText(NumberUtil.amountFormat(dayMoney));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.btn_withdraw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the balance request is still running, the shown free balance may be out of
                // date, so the withdrawal is refused with a busy message.
                if (mCommissionCall != null && !mCommissionCall.isRequestEnd()) {
                    ToastUtil.showShort(getContext(), "网络繁忙，请稍后处理");
                } else {
                    // The balance is read back from the shown text, so it depends on the format
                    // NumberUtil.amountFormat writes. A shown "0.00" becomes 0 and is refused as
                    // too low.
                    final double free = Double.valueOf(mFreeText.getText().toString());
                    if (free <= 0) {
                        ToastUtil.showShort(getContext(), "余额不足");
                    } else {
                        WithdrawDelegate withdrawDelegate = new WithdrawDelegate();
                        Bundle bundle = new Bundle();
                        // The withdraw type "33" is the same value sent as accountType in the
                        // transaction query.
                        bundle.putString("withdrawType", "33");
                        withdrawDelegate.setArguments(bundle);
                        start(withdrawDelegate);
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new ChangeDetailAdapter(R.layout.agent_item_change_detail, mDetailList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * This request uses a raw ISuccess instead of SimpleSuccessImpl, so it reads the response code
     * itself. Code 200 fills the list, 60101 sends the user to login, and any other code is shown
     * as a "code:msg" toast. The loader ties a loading indicator to this context.
     */
    private void initData() {
        RestClient.builder()
                .url("/api/app/payment/tally/queryAccountTransaction")
                .loader(getContext())
                .params(DataHandler.getCommonParameters())
                .params("userType", "3")
                .params("accountType", "33")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, BaseDelegate baseDelegate) {
                        try {
                            JSONObject resObject = JSONObject.parseObject(response);
                            int code = resObject.getInteger("code");
                            if (code == 200) {
                                // The rows sit inside the data object: a body shaped like
                                // {"code":200,"data":{"rows":[...]}} becomes the new adapter
                                // contents.
                                List<AgentIncomeDetail> incomeDetails = JSON.parseArray(resObject.getJSONObject("data").getString("rows"), AgentIncomeDetail.class);
                                mAdapter.setNewData(incomeDetails);
                            } else if (code == 60101) {
                                ToastUtil.showShort(Global.getApplicationContext(), "token过期，请重新登录");
                                // Navigation goes through the parent delegate when there is one,
                                // otherwise through the delegate itself; the 1 is passed to start
                                // unchanged.
                                if (baseDelegate != null) {
                                    if (baseDelegate.getParentDelegate() != null) {
                                        baseDelegate.getParentDelegate().start(new LoginDelegate(), 1);
                                    } else {
                                        baseDelegate.start(new LoginDelegate(), 1);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(Global.getApplicationContext(), code + ":" + resObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(Global.getApplicationContext(), "-1:" + e.getMessage());
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_commission_income;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.commission_income);
    }

    @Override
    protected int setActionVisibility() {
        // The action is hidden with View.GONE, even though setActionText still supplies its label.
        return View.GONE;
    }

    @Override
    protected String setActionText() {
        return getString(R.string.more_detail);
    }
}

/*
 * Shows a network's commission figures and a list of income changes, and lets the user start a
 * withdrawal. init loads the change list once and sets up the list view. onSupportVisible
 * re-requests the free, frozen and daily figures every time the page is shown, cancelling any
 * earlier request still running. The withdraw button checks the state of that request and the
 * displayed free amount to decide whether to open the withdrawal page. Both requests use the
 * logged-in network's id.
 */
package com.xy.app.network.main.mine.commission;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.main.mine.ChangeDetailAdapter;
import com.xy.app.network.main.mine.commission.dto.NetworkIncomeDetail;
import com.xy.app.network.user.UserManager;
import com.xy.app.network.user.withdraw.WithdrawDelegate;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.CallDecorator;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.NumberUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金收入
 */

public class CommissionIncomeDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    TextView mFreeText;
    TextView mFreezeText;
    TextView mDayMoneyText;

    ChangeDetailAdapter mAdapter;

    /**
     * This is the backing list handed to the adapter at creation; it starts empty, so the list
     * shows no rows until the detail request replaces the data.
     */
    List<NetworkIncomeDetail> mDetailList = new ArrayList<>();

    /**
     * Holds the latest balance request, so a new one can cancel it and the withdraw button can
     * tell whether it is still running.
     */
    CallDecorator mCommissionCall;


    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData starts the detail request before initRecyclerView creates mAdapter; the success
        // callback uses mAdapter, so it relies on the adapter existing by the time the response is
        // delivered.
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

        // Cancelling an unfinished call before issuing a new one keeps at most one balance request
        // pending, so only the newest request is left to fill the three text views.
        if (mCommissionCall != null && !mCommissionCall.isRequestEnd()) {
            mCommissionCall.cancel();
        }

        mCommissionCall = RestClient.builder()
                .url("/api/app/network/networkincomebalance/{id}")
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        double free = data.getDouble("free");
                        double freeze = data.getDouble("freeze");
                        double dayMoney = data.getDouble("daymoney");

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

        //提现
        $(R.id.btn_withdraw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order. While the balance request is unfinished, the shown free
                // amount may be stale, so the user is asked to wait. Next, a free amount parsed
                // from the text view that is zero or less blocks the withdrawal. Only when both
                // checks pass does the withdrawal page open.
                if (mCommissionCall != null && !mCommissionCall.isRequestEnd()) {
                    ToastUtil.showShort(getContext(), "网络繁忙，请稍后处理");
                } else if (Double.valueOf(mFreeText.getText().toString()) <= 0) {
                    ToastUtil.showShort(getContext(), "余额不足");
                } else {
                    WithdrawDelegate withdrawDelegate = new WithdrawDelegate();
                    Bundle bundle = new Bundle();
                    bundle.putString("withdrawType", "23");//佣金提现
                    withdrawDelegate.setArguments(bundle);
                    start(withdrawDelegate);
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new ChangeDetailAdapter(R.layout.item_change_detail, mDetailList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        RestClient.builder()
                .url("/api/app/network/getNetworkIncomeDetail/{id}")
                .loader(getContext())
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        JSONArray detailArray = data.getJSONArray("networkIncomeDetail");
                        List<NetworkIncomeDetail> incomeDetails = JSON.parseArray(detailArray.toJSONString(), NetworkIncomeDetail.class);

                        // setNewData swaps in the parsed list, so each response shows exactly its
                        // own rows rather than appending to earlier ones.
                        mAdapter.setNewData(incomeDetails);
                    }
                })
                .build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_commission_income;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.commission_income);
    }

    @Override
    protected int setActionVisibility() {
        // The action item is hidden, so the text supplied by setActionText is not shown while this
        // returns GONE.
        return View.GONE;
    }

    @Override
    protected String setActionText() {
        return getString(R.string.more_detail);
    }
}

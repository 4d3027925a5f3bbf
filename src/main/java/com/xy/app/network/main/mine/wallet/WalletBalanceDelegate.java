/*
 * Shows the current user's network wallet balance and its change history, and opens the withdrawal
 * screen. init centres the two action texts, starts a one-off load of the detail list and builds
 * the list. onSupportVisible fetches the balance again each time the screen becomes visible and
 * keeps the value in mBalance and the request in mBalanceCall. The withdraw click reads both
 * fields: it refuses while the balance request is still running or the balance is zero, and
 * otherwise starts WithdrawDelegate.
 */
package com.xy.app.network.main.mine.wallet;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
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
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.NumberUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletBalanceDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    TextView mRechargeText;
    TextView mWithDrawText;
    TextView mWithdrawMoneyText;

    ChangeDetailAdapter mAdapter;
    /**
     * Empty starting list given to the adapter; initData later swaps in the parsed details via
     * setNewData.
     */
    List<NetworkIncomeDetail> mDetailList = new ArrayList<>();

    /**
     * Last balance received from the server; it stays 0 until the first balance response arrives,
     * and the withdraw click treats exactly 0 as nothing to withdraw.
     */
    private double mBalance;
    /**
     * Handle to the newest balance request, used to cancel an older unfinished one and to block
     * withdrawal while it is still running.
     */
    private CallDecorator mBalanceCall;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Each action text is centred in its own half of the screen by a margin of (half width -
        // text width) / 2; on a 1080 px screen with a 140 px wide text that is (540 - 140) / 2 =
        // 200 px.
        final int halfScreenWidth = DimenUtil.getScreenWidth() / 2;
        // The text's width is only known after layout, so the margin is set in the first layout
        // callback, and the listener then removes itself so it runs just once.
        mRechargeText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRechargeText.getLayoutParams();
                layoutParams.setMarginEnd((halfScreenWidth - v.getWidth()) / 2);
                mRechargeText.removeOnLayoutChangeListener(this);
            }
        });

        // Same one-shot centring for the withdraw text, applied as a start margin where the
        // recharge text gets an end margin.
        mWithDrawText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWithDrawText.getLayoutParams();
                layoutParams.setMarginStart((halfScreenWidth - v.getWidth()) / 2);
                mWithDrawText.removeOnLayoutChangeListener(this);
            }
        });

        // initData only starts a request; its success callback uses mAdapter, which
        // initRecyclerView creates on the next line.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mRechargeText = $(R.id.text_recharge);
        mWithDrawText = $(R.id.text_withdraw);
        mWithdrawMoneyText = $(R.id.text_withdraw_money);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_withdraw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first: while a balance request is pending, mBalance may be out of date
                // or still 0, so the click only shows a toast.
                if (mBalanceCall != null && !mBalanceCall.isRequestEnd()) {
                    ToastUtil.showShort(getContext(),  "网络繁忙，请稍后处理");
                } else if (mBalance == 0) {
                    ToastUtil.showShort(getContext(), "余额不足");
                } else {
                    WithdrawDelegate withdrawDelegate = new WithdrawDelegate();
                    Bundle bundle = new Bundle();
                    bundle.putString("withdrawType", "21");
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
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // An unfinished earlier request is cancelled so that the new request takes its place in
        // mBalanceCall.
        if (mBalanceCall != null && !mBalanceCall.isRequestEnd()) {
            mBalanceCall.cancel();
        }
        // Runs on every visibility change, not just once, so the balance is read again after
        // returning from another screen such as the withdrawal page.
        mBalanceCall = RestClient.builder()
                .delegate(this)
                .url("/api/app/network/networkbalance/{id}")
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // mBalance keeps the raw number for the click check, while the label shows
                        // the formatted amount.
                        mBalance = data.getDouble("balance");
                        mWithdrawMoneyText.setText(NumberUtil.amountFormat(mBalance));
                    }
                })
                .build()
                .get();
    }

    private void initData() {
        RestClient.builder()
                .url("/api/app/network/getNetworkBalanceDetail/{id}")
                .loader(getContext())
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        JSONArray detailArray = data.getJSONArray("networkIncomeDetail");
                        // The array is written back to a JSON string and parsed into
                        // NetworkIncomeDetail objects; setNewData then replaces the adapter's list
                        // instead of appending to it.
                        List<NetworkIncomeDetail> incomeDetails = JSON.parseArray(detailArray.toJSONString(), NetworkIncomeDetail.class);
                        mAdapter.setNewData(incomeDetails);
                    }
                })
                .build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_wallet_balance_delegate;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.wallet_balance);
    }


}

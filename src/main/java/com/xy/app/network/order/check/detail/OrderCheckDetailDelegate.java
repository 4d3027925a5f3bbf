/*
 * Shows one order waiting for check and lets the user resolve it. init reads "orderId" from the
 * arguments, loads the order, fills the header texts and replaces the battery list with the
 * order's detail rows. The two action buttons only stay visible when the status is "0". Each
 * button sends a PUT for the loaded order's id, then on success shows a toast, leaves the screen
 * with pop() and posts a CheckOrderHandleEvent on the default EventBus. The buttons depend on
 * mCheckOrder, which only a successful load sets.
 */
package com.xy.app.network.order.check.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.event.CheckOrderHandleEvent;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.CheckOrder;
import com.xy.basebusiness.domain.CheckOrderDetail;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCheckDetailDelegate extends TitleBarDelegate {
    private static final int DEFAULT_BATTERY_INFO_SIZE = 4;

    RecyclerView mRecyclerView;
    //region header
    TextView mOrderNumText;
    TextView mOrderedTimeText;
    TextView mShopNameText;
    TextView mAddressText;
    TextView mBatterySpecText;
    TextView mOrderStatusText;
    LinearLayout mOrderActionLayout;
    //endregion header

    OrderCheckDetailAdapter mAdapter;
    /**
     * Empty starting list for the adapter; replaced by the order's detail list when the load
     * succeeds.
     */
    List<CheckOrderDetail> mBatteryModels = new ArrayList<>();
    /**
     * Null until the detail request succeeds; both action handlers read its id.
     */
    private CheckOrder mCheckOrder;
    private String orderId;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData only starts the request; its success callback uses mAdapter, which
        // initRecyclerView creates on the next line.
        initData();
        initRecyclerView();

    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        //region header
        mOrderNumText = $(R.id.text_order_num);
        mOrderedTimeText = $(R.id.text_ordered_time);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mBatterySpecText = $(R.id.text_battery_spec);
        mOrderStatusText = $(R.id.text_order_status);
        mOrderActionLayout = $(R.id.ll_order_action);
        //endregion
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_reinbound, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a PUT to the inStorage path for this order's id; on success it toasts,
                // closes this screen with pop(), and then posts CheckOrderHandleEvent(true) for
                // subscribers to react to.
                RestClient.builder()
                        .delegate(OrderCheckDetailDelegate.this)
                        .url("/api/app/order/waitcheck/waitCheckOrder/inStorage/{id}")
                        .loader(getContext())
                        .params("id", mCheckOrder.getId())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "入库成功");
                                pop();
                                EventBus.getDefault().post(new CheckOrderHandleEvent(true));
                            }
                        })
                        .build()
                        .put();
            }
        });

        $(R.id.text_overhaul, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the other action, but against the recovery path and with its own
                // toast text.
                RestClient.builder()
                        .delegate(OrderCheckDetailDelegate.this)
                        .url("/api/app/order/waitcheck/waitCheckOrder/recovery/{id}")
                        .loader(getContext())
                        .params("id", mCheckOrder.getId())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "回收成功");
                                pop();
                                EventBus.getDefault().post(new CheckOrderHandleEvent(true));
                            }
                        })
                        .build()
                        .put();
            }
        });
    }

    private void initData() {
        // The caller must set arguments holding an "orderId" string; a missing or empty id only
        // shows a toast and skips the request, leaving the header and list empty.
        orderId = getArguments().getString("orderId");
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.showShort(getContext(), "订单ID错误");
        } else {
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/order/waitcheck/waitCheckOrder/{id}")
                    .params("id", orderId)
                    .loader(getContext())
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            // The whole response body maps onto CheckOrder; the lines below expect
                            // a network and a battery pack with specifications to be present.
                            mCheckOrder = data.toJavaObject(CheckOrder.class);
                            mOrderNumText.setText("订单编号：" + mCheckOrder.getBillCode());
                            mShopNameText.setText(mCheckOrder.getNetwork().getNetworkName());
                            mAddressText.setText(mCheckOrder.getNetwork().getDetailAddress());
                            mBatterySpecText.setText(mCheckOrder.getBatterypack().getSpecifications().toString());
                            // The time is shown as received, unlike the list row, which passes it
                            // through DateUtil.passTimeByStr.
                            mOrderedTimeText.setText(mCheckOrder.getOperateTime());
                            // Uses the same labels as the list adapter for "0", "1" and "2"; any
                            // other status leaves the text unchanged rather than clearing it as
                            // the list row does.
                            if (mCheckOrder.getStatus().equals("0")) {
                                mOrderStatusText.setText("待检测");
                            } else if (mCheckOrder.getStatus().equals("1")) {
                                mOrderStatusText.setText("已入库");
                            } else if (mCheckOrder.getStatus().equals("2")) {
                                mOrderStatusText.setText("已售后");
                            }

                            // Only status "0" keeps the two action buttons visible; every other
                            // status hides them.
                            if (mCheckOrder.getStatus().equals("0")) {
                                mOrderActionLayout.setVisibility(View.VISIBLE);
                            } else {
                                mOrderActionLayout.setVisibility(View.GONE);
                            }
                            // Replaces the battery rows with the order's detail list, one row per
                            // CheckOrderDetail.
                            mAdapter.setNewData(mCheckOrder.getWaitCheckOrderDetailList());
                        }
                    })
                    .build()
                    .get();
        }
    }

    private void initRecyclerView() {
        mAdapter = new OrderCheckDetailAdapter(R.layout.item_order_battery_info, mBatteryModels);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_check_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.check_order_detail);
    }
}

/*
 * Shows one replenishment order fetched by the "orderId" argument: bill code, order time, shop and
 * contact details, and its battery lines through NetworkReplenishmentDetailAdapter. When the
 * order's goods status is "3" a confirm button appears. It sends a PUT to the confirm endpoint
 * with the same id, then posts NetworkReplenishmentConfirmEvent, shows a toast and pops the page.
 * Tapping the contact number opens the phone dialer with that number.
 */
package com.xy.app.network.replenishment.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.event.NetworkReplenishmentConfirmEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DateUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NetworkReplenishmentDetailDelegate extends TitleBarDelegate {

    TextView mOrderNumText;
    TextView mOrderTipText;

    TextView mOrderedTimeText;

    TextView mShopNameText;
    TextView mAddressText;
    TextView mContactsText;
    TextView mContactNumberText;

    RecyclerView mRecyclerView;

    TextView mSureText;

    NetworkReplenishmentDetailAdapter mAdapter;

    /**
     * This starts empty and is handed to the adapter before any data arrives. The response later
     * swaps in its own list through setNewData.
     */
    List<ReplenishmentOrderBatteryInfo> mOrderBatteryInfos = new ArrayList<>();

    /**
     * Set in initData from the arguments and read again by the confirm click. Empty or null means
     * no order is loaded, and confirm does nothing.
     */
    String mOrderId;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initRecyclerView runs before initData so that mAdapter exists by the time the detail
        // response calls setNewData.
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();

        mOrderNumText = $(R.id.text_order_num);
        mOrderTipText = $(R.id.text_order_tip);
        mOrderedTimeText = $(R.id.text_ordered_time);

        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mContactsText = $(R.id.text_contacts);
        mContactNumberText = $(R.id.text_contact_number);

        mSureText = $(R.id.text_sure);

        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialer opens only when a number has been filled in from the response. The
                // text is trimmed so stray spaces do not end up in the tel: URI.
                if(!TextUtils.isEmpty(mContactNumberText.getText())){
                    // ACTION_DIAL only opens the dialer with the number filled in. It places no
                    // call itself, so it needs no call permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        $(R.id.text_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order id there is nothing to confirm, so the click sends no request.
                if(!TextUtils.isEmpty(mOrderId)){
                    // This is sent as a PUT. The order id is passed under the name "id", which
                    // matches the {id} placeholder in the url.
                    RestClient.builder()
                            .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/confirmNetWorkPro/{id}")
                            .delegate(NetworkReplenishmentDetailDelegate.this)
                            .loader(getContext())
                            .params("id", mOrderId)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // The event is posted before pop() so that subscribers
                                    // elsewhere hear of the confirmation while this page is still
                                    // closing.
                                    EventBus.getDefault().post(new NetworkReplenishmentConfirmEvent(true));
                                    ToastUtil.showShort(NetworkReplenishmentDetailDelegate.this.getContext(), "确认成功");
                                    pop();
                                }
                            }).build().put();
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new NetworkReplenishmentDetailAdapter(R.layout.item_replenishment_detail, mOrderBatteryInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // The caller must supply arguments holding an "orderId" string. A null arguments Bundle
        // would throw here.
        mOrderId = getArguments().getString("orderId");
        // With no id the page only shows an error toast. No request is made, so every field keeps
        // its layout text.
        if(TextUtils.isEmpty(mOrderId)){
            ToastUtil.showShort(getContext(), "订单信息错误");
        }else{
            RestClient.builder()
                    .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/{id}")
                    .delegate(this)
                    .loader(getContext())
                    .params("id", mOrderId)
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            // The whole response object is mapped onto ReplenishmentOrder. The
                            // network block inside it fills the shop and contact fields below.
                            ReplenishmentOrder order = data.toJavaObject(ReplenishmentOrder.class);

                            mOrderNumText.setText("订单编号：" + order.getBillCode());
                            mOrderedTimeText.setText(order.getOrderTime());

                            mShopNameText.setText(order.getNetwork().getNetworkName());
                            mAddressText.setText(order.getNetwork().getDetailAddress());
                            mContactsText.setText(order.getNetwork().getRealName());
                            mContactNumberText.setText(order.getNetwork().getMobile());

                            // setNewData replaces the initial empty list with the order's detail
                            // list and redraws the battery rows.
                            mAdapter.setNewData(order.getProcurementOrderDetailList());

                            // The tip is changed only when an arrive time is present; otherwise it
                            // keeps whatever text it had. Status "1" (缺货中) shows an expected
                            // arrival time, status "2" (配送中) an expected delivery time, and any
                            // other status clears the tip.
                            if(!TextUtils.isEmpty(order.getArriveTime())){
                                if("1".equals(order.getGoodsStatus())){
                                    mOrderTipText.setText("预计到货时间：" + DateUtil.passTimeByStr(order.getArriveTime()));
                                }else if("2".equals(order.getGoodsStatus())){
                                    mOrderTipText.setText("预计送达时间：" + DateUtil.passTimeByStr(order.getArriveTime()));
                                }else{
                                    mOrderTipText.setText("");
                                }
                            }

                            // Only status "3", which the list adapter labels 待确认, shows the
                            // confirm button. Every other status hides it with GONE, so it also
                            // takes up no space.
                            if("3".equals(order.getGoodsStatus())){
                                mSureText.setVisibility(View.VISIBLE);
                            }else{
                                mSureText.setVisibility(View.GONE);
                            }

                        }
                    })
                    .build()
                    .get();
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_network_replenishment_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }
}

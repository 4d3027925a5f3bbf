/*
 * Shows one replenishment order's details and lets the agent confirm it. On init the battery list
 * is set up, then the order named by the "orderId" argument is fetched with a GET. Its response
 * fills the header texts, the agency contact, the battery rows and an arrival tip, and it shows
 * the confirm button only for status "3". Tapping confirm sends a PUT for the same id, posts
 * AgentReplenishmentConfirmEvent on the EventBus, shows a toast and pops this screen. Tapping the
 * phone number opens the dialer.
 */
package com.xy.app.agent.replenishment.agent.detail;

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
import com.xy.app.agent.R;
import com.xy.app.agent.event.AgentReplenishmentConfirmEvent;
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

public class AgentReplenishmentDetailDelegate extends TitleBarDelegate {

    TextView
            mOrderNumText,
            mOrderTipText,
            mOrderedTimeText,
            mShopNameText,
            mAddressText,
            mContactsText,
            mContactNumberText,
            mSureText;

    AgentReplenishmentDetailAdapter mAdapter;

    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter at creation; the loaded rows later arrive through
     * setNewData.
     */
    List<ReplenishmentOrderBatteryInfo> mOrderBatteryInfos = new ArrayList<>();

    /**
     * Set by initData from the arguments and read by the confirm click; while it is empty no
     * confirm request is sent.
     */
    String mOrderId;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The adapter must exist before initData runs, because the load response writes its rows
        // into mAdapter.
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
                // Skips the dial when no number has been loaded yet.
                if(!TextUtils.isEmpty(mContactNumberText.getText())){
                    // ACTION_DIAL only opens the dialer with the trimmed number filled in and
                    // places no call itself.
                    Intent intent = new Intent("android.intent.action.DIAL",
                            Uri.parse("tel:" + mContactNumberText.getText().toString().trim()));
                    // NEW_TASK lets the dialer start as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        $(R.id.text_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs the order id; with none loaded the tap does nothing.
                if(!TextUtils.isEmpty(mOrderId)){

                    RestClient.builder()
                            .delegate(AgentReplenishmentDetailDelegate.this)
                            .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/confirmAgencyPro/{id}")
                            .loader(getContext())
                            .params("id",mOrderId)
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // The event is posted before pop so that subscribers hear of
                                    // the confirmation; then the toast is shown and this screen
                                    // closes.
                                    EventBus.getDefault().post(new AgentReplenishmentConfirmEvent(true));
                                    ToastUtil.showShort(getContext(),"确认成功");
                                    pop();
                                }
                            })
                            .build().put();

                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new AgentReplenishmentDetailAdapter(R.layout.agent_item_replenishment_detail,mOrderBatteryInfos);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // Callers must open this screen with an arguments bundle holding "orderId"; a missing or
        // empty id only shows the 订单信息错误 (order information error) toast, and nothing is loaded.
        mOrderId = getArguments().getString("orderId");
        if(TextUtils.isEmpty(mOrderId)){
            ToastUtil.showShort(getContext(),"订单信息错误");
        }else{
            RestClient.builder()
                    .delegate(AgentReplenishmentDetailDelegate.this)
                    .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/{id}")
                    .loader(getContext())
                    .params("id",mOrderId)
                    .success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {

                            // fastjson maps the response object onto ReplenishmentOrder by field
                            // name.
                            ReplenishmentOrder replenishmentOrder = data.toJavaObject(ReplenishmentOrder.class);

                            //编号
                            mOrderNumText.setText("订单编号：" + replenishmentOrder.getBillCode());

                            //下单时间
                            mOrderedTimeText.setText(replenishmentOrder.getOrderTime());

                            // The response must include an agency object, since all four contact
                            // fields read from it.
                            mShopNameText.setText(replenishmentOrder.getAgency().getAgencyName());
                            mAddressText.setText(replenishmentOrder.getAgency().getDetailAddress());
                            mContactsText.setText(replenishmentOrder.getAgency().getRealName());
                            mContactNumberText.setText(replenishmentOrder.getAgency().getMobile());

                            // setNewData replaces the adapter's rows with the order's battery
                            // detail list and refreshes the list.
                            mAdapter.setNewData(replenishmentOrder.getProcurementOrderDetailList());

                            // The tip changes only when an arrival time is present: status "1"
                            // shows expected arrival, "2" shows expected delivery, and any other
                            // status clears it. With no arrival time, the tip keeps whatever text
                            // it had.
                            if(!TextUtils.isEmpty(replenishmentOrder.getArriveTime())){
                                if("1".equals(replenishmentOrder.getGoodsStatus())){
                                    mOrderTipText.setText("预计到货时间：" + DateUtil.passTimeByStr(replenishmentOrder.getArriveTime()));
                                }else if("2".equals(replenishmentOrder.getGoodsStatus())){
                                    mOrderTipText.setText("预计送达时间：" + DateUtil.passTimeByStr(replenishmentOrder.getArriveTime()));
                                }else{
                                    mOrderTipText.setText("");
                                }
                            }

                            // Only status "3" (awaiting confirmation, as the list adapter labels
                            // it) can be confirmed, so only then is the confirm button visible.
                            if("3".equals(replenishmentOrder.getGoodsStatus())){
                                mSureText.setVisibility(View.VISIBLE);
                            }else{
                                mSureText.setVisibility(View.GONE);
                            }

                        }
                    }).build().get();
        }
    }


    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_agent_replenishment_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_detail);
    }
}

/*
 * Shows one battery transfer order passed in under the "order" argument. The header fields come
 * straight from that parcel, while the list of battery packs is fetched from the server by order
 * id and fills the adapter when it arrives. The logged-in agent supplies the transfer person and
 * the contact number, and tapping the number opens the dialer. Orders with status "1" show a
 * cancel action. A successful cancel closes the screen and posts a TransferOrderCancelEvent so
 * that listening screens can reload.
 */
package com.xy.app.agent.transfer.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.event.TransferOrderCancelEvent;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.TransferOrder;
import com.xy.basebusiness.domain.TransferOrderItem;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryTransferDetailDelegate extends TitleBarDelegate{

    TextView mContactNumberText;
    RecyclerView mRecyclerView;
    BatteryTransferDetailAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter. The load callback replaces this reference with
     * the parsed list and passes that same list to the adapter.
     */
    List<TransferOrderItem> mOrderItemList = new ArrayList<>();
    /**
     * Set in initData and reused by the cancel handler for its id, so it must be non-null before
     * the cancel row can be tapped.
     */
    private TransferOrder mTransferOrder;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initRecyclerView needs mRecyclerView already assigned by findViews, and initData needs
        // the adapter that initRecyclerView creates, so the order of these two calls matters.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView(){
        mAdapter = new BatteryTransferDetailAdapter(R.layout.agent_item_battery_transfer_detail,mOrderItemList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * A missing argument gives a short toast and pops the screen without any request. Otherwise
     * the pack list request starts, and while it is in flight the header is filled synchronously
     * from the parcel.
     */
    private void initData(){
        mTransferOrder = getArguments().getParcelable("order");
        if(mTransferOrder==null){
            ToastUtil.showShort("订单数据为空");
            pop();
        }else{
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/dcgl/allot/leaseBatteryAllot/batteryPackInfo/{id}")
                    .loader(getContext())
                    .params("id",mTransferOrder.getId())
                    .success(new JSONArraySuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONArray data) {
                            // Round-trips the array through its JSON text to get typed
                            // TransferOrderItem objects. An empty array yields an empty list and
                            // clears the rows.
                            mOrderItemList = JSON.parseArray(data.toJSONString(),TransferOrderItem.class);
                            mAdapter.setNewData(mOrderItemList);
                        }
                    }).build().get();

            setText(R.id.text_order_num,"订单编号："+mTransferOrder.getCode());
            setText(R.id.text_ordered_time,mTransferOrder.getTime());
            // The transfer person and the phone come from the current Agent user, not from the
            // order, so every order shows the same contact.
            setText(R.id.text_transfer_person, UserManager.getInstance().getUser(Agent.class).getAgencyName());
            setText(R.id.text_contact_number, UserManager.getInstance().getUser(Agent.class).getMobile());
            setText(R.id.text_out_network,mTransferOrder.getOutNetwork().getNetworkName());
            setText(R.id.text_in_network,mTransferOrder.getInNetwork().getNetworkName());
            setText(R.id.text_order_status,TransferOrder.getStatusDesc(mTransferOrder.getStatus()));

            // 如果状态为1显示操作控制层（取消）
            if("1".equals(mTransferOrder.getStatus())){
                setVisibility(R.id.ll_order_action,View.VISIBLE);
            }else{
                setVisibility(R.id.ll_order_action,View.GONE);
            }
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mContactNumberText = $(R.id.text_contact_number);
        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is ignored. Otherwise ACTION_DIAL only prefills the dialer with the
                // trimmed number and does not place the call.
                if(!TextUtils.isEmpty(mContactNumberText.getText())){
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        $(R.id.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a DELETE for this order's id with a loading indicator. The screen is left
                // only from the success callback.
                RestClient.builder()
                        .delegate(BatteryTransferDetailDelegate.this)
                        .url("/api/app/dcgl/allot/leaseBatteryAllot/cancel/{id}")
                        .loader(getContext())
                        .params("id",mTransferOrder.getId())
                        .success(new JSONObjectSuccessImpl() {
                            @Override
                            protected void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort("取消成功");
                                // The screen is popped before the event is posted. The event
                                // carries no data, so subscribers must re-fetch on their own.
                                pop();
                                EventBus.getDefault().post(new TransferOrderCancelEvent());
                            }
                        }).build().delete();
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_battery_transfer_detail;
    }

    @Override
    protected String setTitleText() {
        return "订单详情";
    }
}

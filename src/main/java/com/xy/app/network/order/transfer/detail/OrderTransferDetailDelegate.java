/*
 * Shows one transfer order that arrives in the arguments under the key "order". Header fields come
 * straight from that parcelled order. The battery-pack list is fetched from the server by order id
 * and shown through OrderTransferDetailAdapter. The order's status decides which confirm button,
 * if any, is visible. Confirming posts to an out- or in-allot endpoint with the current user's
 * network id, closes the page and posts an EventBus event so the matching tab list reloads.
 */
package com.xy.app.network.order.transfer.detail;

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
import com.xy.app.network.R;
import com.xy.app.network.event.ConfirmReceiveEvent;
import com.xy.app.network.event.ConfirmTransferEvent;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.TransferOrder;
import com.xy.basebusiness.domain.TransferOrderItem;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderTransferDetailDelegate extends TitleBarDelegate {

    /**
     * Found in findViews and read again on click, so the dialled number is whatever the order's
     * agency mobile was set to.
     */
    TextView mContactNumberText;

    /**
     * Read from the arguments in initData; both confirm handlers use its id, so they rely on
     * initData having found a non-null order.
     */
    private TransferOrder mTransferOrder;

    RecyclerView mRecyclerView;

    OrderTransferDetailAdapter mAdapter;

    /**
     * Starts as the empty backing list handed to the adapter, and is replaced by the parsed server
     * list when the fetch succeeds.
     */
    List<TransferOrderItem> mOrderItemList = new ArrayList<>();

    /**
     * initRecyclerView must run before initData, because the fetch's success handler calls
     * mAdapter.setNewData and mAdapter is created only in initRecyclerView.
     */
    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        initRecyclerView();

        initData();
    }

    /**
     * Relies on mRecyclerView having been assigned in findViews. It sets up a vertical list with
     * divider lines between battery-pack rows.
     */
    private void initRecyclerView() {
        mAdapter = new OrderTransferDetailAdapter(R.layout.item_battery_transfer_detail, mOrderItemList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // With no parcelled order, a toast is shown and the page is popped without any request or
        // header binding.
        mTransferOrder = getArguments().getParcelable("order");
        if (null == mTransferOrder) {
            ToastUtil.showShort("订单数据为空");
            pop();
        } else {
            // GET request whose "id" parameter matches the {id} placeholder in the url, with a
            // loading indicator tied to this page's context.
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/dcgl/allot/leaseBatteryAllot/batteryPackInfo/{id}")
                    .loader(getContext())
                    .params("id", mTransferOrder.getId())
                    .success(new JSONArraySuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONArray data) {

                            // The array is re-serialised and parsed into typed items. The field is
                            // then reassigned, so the adapter is given the new list explicitly
                            // rather than relying on the old reference.
                            mOrderItemList = JSON.parseArray(data.toJSONString(), TransferOrderItem.class);
                            mAdapter.setNewData(mOrderItemList);
                        }
                    })
                    .build()
                    .get();

            // Header values are bound from the parcelled order, not from the response, so they
            // appear while the battery list is still loading. The agency and both networks must be
            // non-null.
            setText(R.id.text_order_num, "订单编号：" + mTransferOrder.getCode());
            setText(R.id.text_ordered_time, mTransferOrder.getTime());

            setText(R.id.text_transfer_person, mTransferOrder.getAgency().getAgencyName());
            setText(R.id.text_contact_number, mTransferOrder.getAgency().getMobile());

            setText(R.id.text_out_network, mTransferOrder.getOutNetwork().getNetworkName());
            setText(R.id.text_in_network, mTransferOrder.getInNetwork().getNetworkName());

            setText(R.id.text_order_status, TransferOrder.getStatusDesc(mTransferOrder.getStatus()));

            // Status "1" shows only confirm-transfer, "2" shows only confirm-receive, and any
            // other value hides both. These are the same status values the waiting-transfer and
            // waiting-receive tabs query by.
            if ("1".equals(mTransferOrder.getStatus())) {
                setVisibility(R.id.text_confirm_transfer, View.VISIBLE);
                setVisibility(R.id.text_confirm_receive, View.GONE);
            } else if ("2".equals(mTransferOrder.getStatus())) {
                setVisibility(R.id.text_confirm_transfer, View.GONE);
                setVisibility(R.id.text_confirm_receive, View.VISIBLE);
            } else {
                setVisibility(R.id.text_confirm_transfer, View.GONE);
                setVisibility(R.id.text_confirm_receive, View.GONE);
            }
        }
    }

    /**
     * Looks up the views that init later uses; the recycler view must be found here before
     * initRecyclerView touches it.
     */
    @Override
    protected void findViews() {
        super.findViews();
        mContactNumberText = $(R.id.text_contact_number);

        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        // Tapping the contact number opens the dialer with that number prefilled; an empty number
        // does nothing. ACTION_DIAL does not place the call itself.
        $(R.id.text_contact_number, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mContactNumberText.getText())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + mContactNumberText.getText().toString().trim()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        // Confirms the transfer-out with the order id and the logged-in user's network as the out
        // network. On success it pops this page and posts ConfirmTransferEvent, which makes
        // TabWaitTransferDelegate reload its list.
        $(R.id.text_confirm_transfer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestClient.builder()
                        .delegate(OrderTransferDetailDelegate.this)
                        .url("/api/app/dcgl/allot/leaseBatteryAllot/outAllot/{id}/{outNetworkId}")
                        .loader(getContext())
                        .params("id", mTransferOrder.getId())
                        .params("outNetworkId", UserManager.getInstance().getNetwork().getId())
                        .success(new JSONObjectSuccessImpl() {
                            @Override
                            protected void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort("确认调出成功");

                                pop();

                                EventBus.getDefault().post(new ConfirmTransferEvent());
                            }
                        })
                        .build()
                        .post();
            }
        });

        // Confirms receipt with the order id and the logged-in user's network as the in network.
        // On success it pops this page and posts ConfirmReceiveEvent, which makes
        // TabWaitReceiveDelegate reload its list.
        $(R.id.text_confirm_receive, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestClient.builder()
                        .delegate(OrderTransferDetailDelegate.this)
                        .url("/api/app/dcgl/allot/leaseBatteryAllot/inAllot/{id}/{inNetworkId}")
                        .loader(getContext())
                        .params("id", mTransferOrder.getId())
                        .params("inNetworkId", UserManager.getInstance().getNetwork().getId())
                        .success(new JSONObjectSuccessImpl() {
                            @Override
                            protected void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort("确认接收成功");

                                pop();

                                EventBus.getDefault().post(new ConfirmReceiveEvent());
                            }
                        })
                        .build()
                        .post();
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_transfer_detail;
    }

    @Override
    protected String setTitleText() {
        return "订单详情";
    }
}

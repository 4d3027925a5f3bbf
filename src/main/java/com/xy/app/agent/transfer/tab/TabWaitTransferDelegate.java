/*
 * Lists the current agent's transfer orders with status "1" in a refreshable tab, replacing the
 * adapter contents with the response's "rows" on each load. While its view exists it stays
 * subscribed to the default EventBus. It reloads the list whenever an order is created or
 * cancelled. It registers in init and unregisters in onDestroyView, so events are handled only
 * between those two calls. Tapping a row opens the detail screen, which offers cancel for these
 * orders.
 */
package com.xy.app.agent.transfer.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.event.TransferOrderCancelEvent;
import com.xy.app.agent.event.TransferOrderCreateEvent;
import com.xy.app.agent.transfer.detail.BatteryTransferDetailDelegate;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.TransferOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabWaitTransferDelegate extends TabListDelegate<TransferOrder> {

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Registered after the base init, so a reload triggered by an event can already use
        // mAdapter and mRefreshLayout.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The status "1" filter matches the status for which the detail screen shows the cancel
        // action.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/allot/leaseBatteryAllot/agencyPageList/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("status", "1")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // Replaces the whole list, so each reload triggered by an event shows
                        // fresh results without duplicates.
                        mAdapter.setNewData(JSON.parseArray(data.getString("rows"), TransferOrder.class));
                    }
                }).build().get();
    }

    /**
     * Any TransferOrderCreateEvent triggers a full reload. The event's contents are not used, only
     * its presence.
     */
    @Subscribe
    public void onTransferOrderCreateEvent(TransferOrderCreateEvent event){
        if(event!=null){
            initData();
        }
    }

    /**
     * Posted by the detail screen after a successful cancel, so this list is fetched again and
     * reflects the cancel.
     */
    @Subscribe
    public void onTransferOrderCancelEvent(TransferOrderCancelEvent event){
        if(event!=null){
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base teardown, so no reload starts against a destroyed view. This
        // call must stay paired with the register call in init.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter<TransferOrder, BaseViewHolder> setAdapter() {
        return new TransferTabItemAdapter(R.layout.agent_item_tansfer_tab_item,new ArrayList<TransferOrder>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TransferOrder order = (TransferOrder) adapter.getItem(position);
                BatteryTransferDetailDelegate detailDelegate = new BatteryTransferDetailDelegate();
                Bundle bundle = new Bundle();
                bundle.putParcelable("order",order);
                detailDelegate.setArguments(bundle);
                // Uses the parent delegate so the detail screen opens on the container's stack,
                // with the order under the "order" key.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

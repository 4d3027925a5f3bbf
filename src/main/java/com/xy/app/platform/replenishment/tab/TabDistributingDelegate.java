/*
 * Shows orders with goodsStatus "2" (in transit) in one tab, using the same fetch-and-replace flow
 * as the other tabs. It reloads on three EventBus events: a new replenishment added, goods
 * arrived, and a delivery time set. It registers in init and unregisters in onDestroyView. Tapping
 * a row opens the detail screen through the parent delegate with the order's id.
 */
package com.xy.app.platform.replenishment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.event.AgentAddReplenishmentEvent;
import com.xy.app.platform.event.AgentGoodsArrivedEvent;
import com.xy.app.platform.event.SetupDeliverTimeEvent;
import com.xy.app.platform.replenishment.detail.AgentReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabDistributingDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new AgentReplenishmentAdapter(R.layout.platform_item_agent_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Must stay paired with the unregister in onDestroyView. A second register without one in
        // between makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        RestClient.builder().delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList")
                .params("goodsStatus", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        if (mRefreshLayout != null) {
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
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject obj) {
                        // Replaces all rows with the server's "rows" array parsed as
                        // ReplenishmentOrder objects.
                        mAdapter.setNewData(JSON.parseArray(obj.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onAgentAddReplenishmentEvent(AgentAddReplenishmentEvent event) {
        // A new order can appear in this tab, so a true add flag reloads the list.
        if (event.isAdd()) {
            initData();
        }
    }

    @Subscribe
    public void onAgentGoodsArrivedEvent(AgentGoodsArrivedEvent event) {
        // Arrival is also handled by TabConfirmedDelegate, so both tabs reload on the same event.
        if (event.isArrived()) {
            initData();
        }
    }

    @Subscribe
    public void onSetupDeliverTimeEvent(SetupDeliverTimeEvent event) {
        // Setting a delivery time can change an order's status, so this list is fetched again.
        if (event.isSetupTime()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops event callbacks from running after the views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentReplenishmentDetailDelegate detailDelegate = new AgentReplenishmentDetailDelegate();
                Bundle bundle = new Bundle();
                // The id comes from the row item at the tapped position, and the detail screen
                // reads it under the key "orderId".
                bundle.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

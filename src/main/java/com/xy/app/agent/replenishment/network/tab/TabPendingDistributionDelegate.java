/*
 * Lists the logged-in agent's network replenishment orders whose goodsStatus is "-1". initData
 * asks the shared endpoint for them and replaces the adapter's rows with the response, while the
 * inherited refresh layout spins for the request's duration. From init until onDestroyView, the
 * tab stays registered on the default EventBus. Three events can trigger a reload when their flag
 * is true: an order being added, a delivery time being set and an arrival time being set.
 * Selecting a row opens its detail delegate on the parent.
 */
package com.xy.app.agent.replenishment.network.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.event.NetworkAddReplenishmentEvent;
import com.xy.app.agent.event.SetupArriveGoodsTimeEvent;
import com.xy.app.agent.event.SetupDeliverTimeEvent;
import com.xy.app.agent.replenishment.network.NetworkReplenishmentAdapter;
import com.xy.app.agent.replenishment.network.detail.NetworkReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabPendingDistributionDelegate extends TabListDelegate<ReplenishmentOrder> {
    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new NetworkReplenishmentAdapter(R.layout.agent_item_network_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // EventBus throws on a repeated registration of the same object, so init relies on
        // onDestroyView having unregistered before it runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Every reload is a full GET with no paging state, so rapid events each trigger a separate
        // request. The last response to arrive decides what the list shows.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/getPageNetWorkProcurement")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus", "-1")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        if (mRefreshLayout != null) {
                            // Guarded because the inherited refresh layout may be unset when the
                            // request callback runs.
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
                    public void onHandleSuccess(JSONObject json) {
                        // setNewData discards the previous rows, so orders that changed status
                        // drop off this tab on the next reload.
                        mAdapter.setNewData(JSON.parseArray(json.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onNetworkAddReplenishmentEvent(NetworkAddReplenishmentEvent event) {
        // Only events whose flag is true cause a reload. A false flag leaves the list as it is.
        if (event.isAdd()) {
            initData();
        }
    }

    @Subscribe
    public void onSetupDeliverTimeEvent(SetupDeliverTimeEvent event) {
        // Both time-setting events lead to the same reload.
        if (event.isSetupTime()) {
            initData();
        }
    }

    @Subscribe
    public void onSetupArriveGoodsTimeEvent(SetupArriveGoodsTimeEvent event) {
        // Handlers run on the posting thread under EventBus's default mode, so initData inherits
        // that thread.
        if (event.isSetupTime()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView keeps the three handlers from firing into a
        // view that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetworkReplenishmentDetailDelegate detailDelegate = new NetworkReplenishmentDetailDelegate();
                Bundle arguments = new Bundle();
                // The row's order id is the only argument the detail delegate receives. The
                // position is resolved against mAdapter's current data.
                arguments.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(arguments);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

/*
 * Shows one tab of the agent's network replenishment orders, limited to goodsStatus "3". initData
 * fetches the logged-in agent's orders and swaps the adapter's list for the response's rows, while
 * the inherited refresh layout spins for the request's duration. Between init and onDestroyView
 * the tab listens on the default EventBus and reloads when a goods-arrived event reports arrival.
 * Tapping a row opens that order's detail screen on the parent delegate.
 */
package com.xy.app.agent.replenishment.network.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.event.NetworkGoodsArrivedEvent;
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

public class TabConfirmedDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new NetworkReplenishmentAdapter(R.layout.agent_item_network_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Registering after super.init lets the view finish its setup before any event can start a
        // reload. EventBus rejects a second registration of the same object, so init must not run
        // again without onDestroyView in between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Each call sends a fresh GET and replaces the whole list instead of appending, so
        // repeated reloads never duplicate rows. The Agent id is read at call time, so it follows
        // whoever is logged in then.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/getPageNetWorkProcurement")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus", "3")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check covers request callbacks that arrive while the inherited
                        // refresh layout is unassigned.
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
                    public void onHandleSuccess(JSONObject json) {
                        mAdapter.setNewData(JSON.parseArray(json.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onNetworkGoodsArrivedEvent(NetworkGoodsArrivedEvent event) {
        // Events whose flag is false are ignored, so only an actual arrival costs a network round
        // trip.
        if (event.isArrived()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops a late event from calling initData while
        // the view is being torn down.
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
                // Only the order id is passed on. The position indexes mAdapter, which holds the
                // rows of the last successful load.
                arguments.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(arguments);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

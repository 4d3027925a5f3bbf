/*
 * Lists the logged-in agent's network replenishment orders whose goodsStatus is "2", using the
 * same endpoint and row adapter as the sibling tabs. The tab registers on the default EventBus in
 * init and unregisters in onDestroyView. Between those calls, either a goods-arrived event or a
 * delivery-time event with a true flag runs initData again, and the new response replaces the
 * list. A tapped row opens the detail delegate for that order id.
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

public class TabDistributingDelegate extends TabListDelegate<ReplenishmentOrder> {
    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new NetworkReplenishmentAdapter(R.layout.agent_item_network_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // EventBus throws if the same object is registered twice, so each init must be matched by
        // onDestroyView before init runs again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The goodsStatus value is the only thing that separates this query from the other tabs'
        // queries. Changing it changes which orders appear here.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/getPageNetWorkProcurement")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The spinner is turned on at request start and off at request end, so it
                        // stays visible only while the GET is outstanding.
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
                        // The parsed "rows" array replaces the adapter's data wholesale, so each
                        // reload shows exactly the latest server page.
                        mAdapter.setNewData(JSON.parseArray(json.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onNetworkGoodsArrivedEvent(NetworkGoodsArrivedEvent event) {
        // Handlers use EventBus's default delivery, so initData runs on whichever thread posted
        // the event.
        if (event.isArrived()) {
            initData();
        }
    }

    @Subscribe
    public void onSetupDeliverTimeEvent(SetupDeliverTimeEvent event) {
        // A delivery-time event whose flag is false is ignored. This tab listens for it alongside
        // arrival events, so either change refreshes the list.
        if (event.isSetupTime()) {
            initData();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregistering comes first so that no event can trigger a reload once view teardown has
        // started.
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
                // The detail screen receives only "orderId", read from the row at the tapped
                // position in mAdapter.
                arguments.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(arguments);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

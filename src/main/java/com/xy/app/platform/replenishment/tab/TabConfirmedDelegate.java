/*
 * Shows orders with goodsStatus "3" in one tab. initData fetches them from the page-list endpoint
 * and replaces the adapter's data with the parsed "rows" array. init registers with the default
 * EventBus and onDestroyView unregisters, and an AgentGoodsArrivedEvent reporting arrival triggers
 * a reload. Tapping a row opens the detail screen with that order's id.
 */
package com.xy.app.platform.replenishment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.event.AgentGoodsArrivedEvent;
import com.xy.app.platform.replenishment.detail.AgentReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabConfirmedDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new AgentReplenishmentAdapter(R.layout.platform_item_agent_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two must stay matched.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // No paging parameters are sent, so each call reloads the list from scratch. The refresh
        // spinner is guarded against a null layout because a reload can start from an event at any
        // time.
        RestClient.builder().delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList")
                .params("goodsStatus", "3")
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
                        // setNewData replaces the whole list instead of appending, so repeated
                        // reloads never duplicate rows.
                        mAdapter.setNewData(JSON.parseArray(obj.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onAgentGoodsArrivedEvent(AgentGoodsArrivedEvent event) {
        // Only a true flag reloads. Default-mode @Subscribe runs on the posting thread, so the
        // request starts from there.
        if (event.isArrived()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events from reaching a fragment whose views are being
        // torn down.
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
                bundle.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                // Started on the parent delegate so the detail screen is pushed by the tab host
                // rather than inside this tab page.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

/*
 * Lists the logged-in agent's network replenishment orders whose goodsStatus is "4". Unlike the
 * sibling tabs, this one subscribes to no events. Its list changes only when initData runs, and
 * each successful response replaces the adapter's rows. Tapping a row starts the order detail
 * delegate on the parent with that row's order id.
 */
package com.xy.app.agent.replenishment.network.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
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

/**
 * 已完成
 */
public class TabFinishDelegate extends TabListDelegate<ReplenishmentOrder> {
    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new NetworkReplenishmentAdapter(R.layout.agent_item_network_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // This tab has no @Subscribe methods, and EventBus refuses to register an object that has
        // none. Adding a registration here therefore also needs a subscriber method and a matching
        // unregister in onDestroyView.
        super.init(savedInstanceState, rootView);
    }

    @Override
    protected void initData() {
        // Unlike the other tabs, this one sends goodsStatus "4". The rest of the request
        // (endpoint, agent id taken from the current user, refresh spinner handling) matches
        // theirs.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/getPageNetWorkProcurement")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus", "4")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The refresh layout is inherited and may be null when the callback fires,
                        // so each toggle is guarded.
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
                        // The whole list is replaced with the "rows" array, so nothing from an
                        // earlier load is kept.
                        mAdapter.setNewData(JSON.parseArray(json.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onDestroyView() {
        // There is no event registration to undo, so only the base teardown runs.
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetworkReplenishmentDetailDelegate detailDelegate = new NetworkReplenishmentDetailDelegate();
                Bundle arguments = new Bundle();
                // The tapped position is looked up in mAdapter, which holds the rows of the last
                // successful load.
                arguments.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(arguments);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

/*
 * Lists the logged-in agent's replenishment orders that the server returns for goodsStatus "2".
 * The base TabListDelegate gets the adapter and click listener from the overrides here and calls
 * initData to load rows. initData issues a GET request whose callbacks toggle the refresh spinner
 * and then replace the list. This tab has no event subscription, so it reloads only when the base
 * class calls initData.
 */
package com.xy.app.agent.replenishment.agent.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.replenishment.agent.AgentReplenishmentAdapter;
import com.xy.app.agent.replenishment.agent.detail.AgentReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabDistributingDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        // The list starts empty, and only a successful initData fills it.
        return new AgentReplenishmentAdapter(R.layout.agent_item_agent_replenishment,new ArrayList<>());
    }

    @Override
    protected void initData() {
        // Every call fetches the full list for the current Agent's id and goodsStatus "2". That
        // status value is the only difference from the other tab queries.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus","2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // mRefreshLayout is checked for null before use, both here and in
                        // onRequestEnd.
                        if(mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(true);
                        }

                    }

                    @Override
                    public void onRequestEnd() {
                        if(mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new SimpleSuccessImpl(){
                    @Override
                    public void onHandleSuccess(JSONObject object) {
                        // The "rows" array is parsed into ReplenishmentOrder objects and replaces
                        // whatever the adapter held before.
                        mAdapter.setNewData(JSON.parseArray(object.getString("rows"),ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentReplenishmentDetailDelegate detailDelegate = new AgentReplenishmentDetailDelegate();
                Bundle bundle = new Bundle();
                // The detail page is keyed only by order id. A tap on position 0 passes
                // mAdapter.getItem(0).getId() as "orderId".
                bundle.putString("orderId",mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                // The detail delegate is pushed from the parent delegate rather than from this
                // tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

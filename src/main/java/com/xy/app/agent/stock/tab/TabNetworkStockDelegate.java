/*
 * Fills a tab with the networks under the logged-in agent, built on TabListDelegate, which
 * supplies the adapter, list and refresh fields. initData sends a GET for the agent id, parses the
 * response's "list" field into NetworkStock rows and replaces the adapter's data, while the
 * refresh spinner tracks the request. Tapping a row opens NetworkStockDetailDelegate for that
 * network's id.
 */
package com.xy.app.agent.stock.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkStock;
import com.xy.app.agent.stock.detail.NetworkStockDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabNetworkStockDelegate extends TabListDelegate<NetworkStock> {
    @Override
    protected BaseQuickAdapter<NetworkStock, BaseViewHolder> setAdapter() {
        // Starts empty, and rows appear only after initData succeeds.
        return new NetworkStockAdapter(R.layout.agent_item_network_stock,new ArrayList<>());
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/getNetWorkListByAgencyId/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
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
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // setNewData replaces rather than appends, so each refresh shows only the
                        // latest response.
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), NetworkStock.class));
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
                NetworkStockDetailDelegate detailDelegate = new NetworkStockDetailDelegate();
                Bundle arguments = new Bundle();
                // The id is stored under "networkId", the key NetworkStockDetailDelegate.initData
                // reads; without it that page only shows its error toast.
                arguments.putString("networkId",mAdapter.getItem(position).getId());
                detailDelegate.setArguments(arguments);
                // Started through the parent delegate rather than through this tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

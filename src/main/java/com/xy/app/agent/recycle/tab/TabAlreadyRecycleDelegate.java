/*
 * Lists the current agent's networks whose batteries are already recycled, shown as the second
 * recycle tab. Through the inherited mAdapter and mRefreshLayout members, this class plugs in its
 * adapter, a load request with type "1", and a click that opens the order detail. The refresh
 * spinner follows the request's start and end callbacks. Each successful load replaces the whole
 * list.
 */
package com.xy.app.agent.recycle.tab;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkRecycle;
import com.xy.app.agent.recycle.order.RecycleOrderDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabAlreadyRecycleDelegate extends TabListDelegate<NetworkRecycle> {

    @Override
    protected BaseQuickAdapter<NetworkRecycle, BaseViewHolder> setAdapter() {
        // Starts with an empty list, so rows appear only after initData succeeds.
        return new NetworkRecycleAdapter(R.layout.agent_item_tab_already_recycle, new ArrayList<NetworkRecycle>());
    }

    @Override
    protected void initData() {
        // The same endpoint serves both tabs; the {id} and {type} placeholders are filled from the
        // params below.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/recycleList/{id}/{type}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("type", "1") //0：待回收；1：已回收
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check lets the request run even when no refresh layout is
                        // present; without it, the callback would throw.
                        if (mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        // Mirrors onRequestStart so the spinner is cleared once the request ends.
                        if (mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // The response's "list" string is parsed into NetworkRecycle objects and
                        // replaces the current rows.
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), NetworkRecycle.class));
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
                RecycleOrderDetailDelegate detailDelegate = new RecycleOrderDetailDelegate();
                Bundle bundle = new Bundle();
                // The tapped item is read back from mAdapter by position. NetworkRecycle must
                // implement Parcelable for this cast to succeed. type "1" tells the detail screen
                // that the item came from the recycled list.
                bundle.putParcelable("network_recycle", (Parcelable) mAdapter.getItem(position));
                bundle.putString("type", "1");
                detailDelegate.setArguments(bundle);
                // The detail screen is started by the parent delegate instead of by this child
                // tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

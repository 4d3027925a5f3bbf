/*
 * Trade-in tab: loads users' old battery groups for the current network and shows each set's
 * specification and group count through DisusedTradeInAdapter. The first lazy load and every pull
 * both call initData, which replaces the adapter's rows with the parsed response. This tab
 * supplies no item click listener.
 */
package com.xy.app.network.used.tab;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class TabDisusedTradeInDelegate extends TabDisusedDelegate<BatteryGroupSet> {


    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        // Returns null, unlike the platform tab, which opens a detail screen from this hook.
        return null;
    }

    @Override
    protected BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> setAdapter() {
        // Starts with an empty list; rows come only from initData.
        return new DisusedTradeInAdapter(R.layout.item_disused_battery, new ArrayList<BatteryGroupSet>());
    }

    @Override
    protected void initData() {
        // Sends the common parameters plus networkId as a GET request.
        RestClient.builder().url("/api/app/battery/batterymana/leaseBatteryManagement/findUserOldBatteryPage")
                .params(DataHandler.getCommonParameters())
                .params("networkId", UserManager.getInstance().getNetwork().getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The spinner changes are guarded against null, so a callback never uses a
                        // refresh layout that is not bound.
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
                    public void onHandleSuccess(JSONObject data) {
                        // The list is read from the rows field and replaces every current row.
                        List<BatteryGroupSet> batteryGroupSets = JSON.parseArray(data.getString("rows"), BatteryGroupSet.class);
                        mAdapter.setNewData(batteryGroupSets);
                    }
                })
                .build()
                .get();
    }
}

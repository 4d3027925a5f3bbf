/*
 * Platform tab: requests the number of old batteries per specification for the current user's
 * network and lists them with BatteryGroupSetAdapter. Tapping a row starts
 * DisusedBatteryDetailDelegate through the parent delegate and passes that row's specificationsId,
 * so the detail screen loads only that specification's packs. The first lazy load and every pull
 * both run initData.
 */
package com.xy.app.network.used.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.app.network.stock.BatteryGroupSetAdapter;
import com.xy.app.network.used.detail.DisusedBatteryDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class TabDisusedPlatformDelegate extends TabDisusedDelegate<BatteryGroupSet> {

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
    protected void initData() {
        // Common parameters are added before networkId, and the URL also carries a {networkId}
        // placeholder next to that parameter.
        RestClient.builder().url("/api/app/battery/batterymana/leaseBatteryManagement/findNetWorkOldBatteryNum/{networkId}")
                .params(DataHandler.getCommonParameters())
                .params("networkId", UserManager.getInstance().getNetwork().getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Null checks keep the spinner changes from using a refresh layout that is
                        // not bound.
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
                        // The counts come back under netWorkOldBatteryNum, and the parsed list
                        // replaces all rows at once.
                        List<BatteryGroupSet> groupSets = JSON.parseArray(data.getString("netWorkOldBatteryNum"), BatteryGroupSet.class);
                        mAdapter.setNewData(groupSets);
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
                // Reads the row from mAdapter, the adapter this listener is attached to, so the
                // position points straight at the tapped set.
                BatteryGroupSet groupSet = mAdapter.getItem(position);
                DisusedBatteryDetailDelegate detailDelegate = new DisusedBatteryDetailDelegate();
                Bundle bundle = new Bundle();
                // This key must match the one DisusedBatteryDetailDelegate reads when it builds
                // its request.
                bundle.putString("specificationsId", groupSet.getSpecificationsId());
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }

    @Override
    protected BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> setAdapter() {
        // Starts with an empty list; rows arrive only through initData.
        return new BatteryGroupSetAdapter(R.layout.item_battery_group_set, new ArrayList<BatteryGroupSet>());
    }
}

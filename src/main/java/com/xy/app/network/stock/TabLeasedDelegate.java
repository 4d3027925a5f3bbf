/*
 * Loads the leased battery group sets for the current user's network and lists them. Pulling to
 * refresh reruns the same request, and tapping a row opens the stock detail screen on its leased
 * tab. The list, adapter and refresh layout are built by TabStockDelegate in init, and
 * TabStockDelegate calls initData from onLazyInitView. The request callbacks turn the refresh
 * spinner on and off, and a successful response replaces the adapter's whole list.
 */
package com.xy.app.network.stock;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.app.network.stock.detail.BatteryStockDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.List;

/**
 * @ Describe 已租赁
 */

public class TabLeasedDelegate extends TabStockDelegate {
    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the full list, because the success handler swaps in a fresh
                // list each time.
                initData();
            }
        };
    }

    @Override
    protected int setStockStatus() {
        return STOCK_STATUS_LEASED;
    }

    protected void initData() {
        // Type "2" selects leased stock, while TabUnleasedDelegate sends "1" to the same path;
        // neither matches the 0/1 STOCK_STATUS constants. The id and type params share their names
        // with the path placeholders. The network id is read from UserManager, so a network must
        // be set there before this runs.
        RestClient.builder()
                .url("/api/app/battery/batterymana/leaseBatteryManagement/rent/{id}/{type}")
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("type", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check stops the callback from throwing if the view field has
                        // not been bound.
                        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onRequestEnd() {
                        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                    }
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // Leased data is read from the "rent" key, not "stock". setNewData
                        // replaces the adapter's list rather than adding to it, so repeated
                        // refreshes never duplicate rows.
                        List<BatteryGroupSet> groupSets = JSON.parseArray(data.getString("rent"), BatteryGroupSet.class);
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
                // The tapped row's specificationsId decides which packs the detail tabs load.
                // Index 1 opens the detail screen on its leased tab, matching this list.
                BatteryGroupSet groupSet = mAdapter.getItem(position);
                BatteryStockDetailDelegate stockDetailDelegate = new BatteryStockDetailDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("specificationsId", groupSet.getSpecificationsId());
                bundle.putInt("index", 1);
                stockDetailDelegate.setArguments(bundle);
                // The detail screen is started through the parent delegate rather than through
                // this tab itself.
                getParentDelegate().start(stockDetailDelegate);
            }
        };
    }
}

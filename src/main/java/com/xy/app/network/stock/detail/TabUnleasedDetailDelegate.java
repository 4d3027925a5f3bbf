/*
 * Loads the unleased battery packs of one specification for the current network and shows each
 * pack as a collapsible group row. The specificationsId comes from the arguments forwarded by
 * BatteryStockDetailDelegate. TabStockDetailDelegate builds the list, adapter and refresh layout,
 * and it calls initData on lazy init. Pull to refresh reruns the request, its callbacks toggle the
 * spinner, and each successful response rebuilds the full row list.
 */
package com.xy.app.network.stock.detail;

import android.support.v4.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.BatteryGroup;
import com.xy.app.network.domain.BatteryPack;
import com.xy.app.network.inbound.BatteryGroupExpandableItem;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe 未租赁
 */

public class TabUnleasedDetailDelegate extends TabStockDetailDelegate {
    @Override
    protected int setStockStatus() {
        return STOCK_STATUS_UNLEASED;
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing repeats the request for the same specificationsId taken from the
                // arguments.
                initData();
            }
        };
    }

    @Override
    protected void initData() {
        // Type "1" requests unleased packs, while TabLeasedDetailDelegate sends "2" to the same
        // path. The id, type and specificationsId params match the path placeholders.
        // getArguments() must hold specificationsId, which the stock list tab puts there on a row
        // tap.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/battery/batterymana/leaseBatteryManagement/batteryPack/{id}/{type}/{specificationsId}")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("type", "1")
                .params("specificationsId", getArguments().getString("specificationsId"))
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check keeps the callback from throwing when the refresh layout
                        // is not bound.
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
                        // Every pack maps to one group row with no children. The pack code is used
                        // for both the name and the code, so code B7 gives the name "电池组B7".
                        List<BatteryPack> packs = JSON.parseArray(data.getString("batteryPackList"), BatteryPack.class);
                        List<MultiItemEntity> entities = new ArrayList<>();
                        for (BatteryPack pack : packs) {
                            BatteryGroupExpandableItem groupExpandableItem = new BatteryGroupExpandableItem();
                            BatteryGroup batteryGroup = new BatteryGroup();
                            batteryGroup.setGroupName("电池组" + pack.getBatteryPackCode());
                            batteryGroup.setGroupCode(pack.getBatteryPackCode());
                            // The group is tagged with ITEM_PARENT, the constant the adapter
                            // registers for the group row layout.
                            batteryGroup.setType(BatteryGroupExpandableItem.ITEM_PARENT);
                            // String.valueOf always yields a non-null string for the adapter's
                            // concat calls. Electricity 20 and voltage 48 display as " (48V |
                            // 20AH)".
                            batteryGroup.setGroupAmpereHour(String.valueOf(pack.getElectricity()));
                            batteryGroup.setGroupVoltage(String.valueOf(pack.getVoltage()));
                            groupExpandableItem.setBatteryGroup(batteryGroup);
                            entities.add(groupExpandableItem);
                        }
                        // Replacing the whole list keeps refreshes from adding duplicate groups.
                        mAdapter.setNewData(entities);
                    }
                })
                .build()
                .get();
    }
}

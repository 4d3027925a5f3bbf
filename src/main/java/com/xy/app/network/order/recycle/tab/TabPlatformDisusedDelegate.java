/*
 * Lists platform recycle orders in one tab. initData sends a GET for order type "1" for the
 * current user's network and turns the inherited refresh indicator on and off around the request.
 * On success it replaces the adapter rows with the parsed "list" array. Tapping a row opens
 * BatteryRecycleDelegate through the parent delegate, passing the tapped order. It matches
 * TabTradeInDelegate except for the orderType value.
 */
package com.xy.app.network.order.recycle.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.order.dto.RecycleOrder;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabPlatformDisusedDelegate extends TabListDelegate<RecycleOrder> {


    @Override
    protected BaseQuickAdapter<RecycleOrder, BaseViewHolder> setAdapter() {
        // Starts empty, so rows appear only after initData's success callback calls setNewData.
        return new OrderRecycleAdapter(R.layout.item_recycle_order_tab,new ArrayList<>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("can_delete_item", false);
                // The cast holds because this adapter only ever holds RecycleOrder items. The
                // order is passed as a Parcelable under "recycleOrder", with "can_delete_item" set
                // to false.
                bundle.putParcelable("recycleOrder", (RecycleOrder) adapter.getItem(position));
                BatteryRecycleDelegate recycleDelegate = new BatteryRecycleDelegate();
                recycleDelegate.setArguments(bundle);
                // The detail screen is started by the parent delegate, not by this tab fragment.
                getParentDelegate().start(recycleDelegate);
            }
        };
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/order/recycle/pageList/{orderType}")
                .params(DataHandler.getCommonParameters())
                .params("orderType", "1")   //订单类型（1平台回收单；2以旧换新回收单）
                .params("network.id", UserManager.getInstance().getNetwork().getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // mRefreshLayout may not be set when the request starts or ends, so both
                        // callbacks check it for null first.
                        if (null != mRefreshLayout) {
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if (null != mRefreshLayout) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // setNewData replaces the whole list, so each call to initData shows only
                        // the latest response and never appends to it.
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), RecycleOrder.class));
                    }
                })
                .build()
                .get();
    }
}

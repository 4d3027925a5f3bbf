/*
 * Lists the rental orders the server returns for status "4" and lets a tapped order open its
 * detail screen. initData sends the list request, shows the refresh spinner while the request
 * runs, and loads the returned rows into the adapter. Pull to refresh reruns the same request.
 * Clicks read the order at the tapped position from that adapter.
 */
package com.xy.app.network.order.rental.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.base.tab.TabListDelegate;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.RentalTabItemAdapter;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabFinishDelegate extends TabListDelegate<Order> {
    private boolean firstFlag = true;
    @Override
    protected void initData() {
        // Only order type 1, the current user's network id and the status are sent. With no paging
        // values, each call reloads the list as a whole.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageList")
                .params("orderType", 1)
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .params("status", "4")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check keeps the callback from touching a refresh layout that
                        // has not been created or has been destroyed.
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
                    public void onHandleSuccess(JSONObject object) {
                        if (mAdapter != null) {
                            // The "rows" field of the response replaces the adapter's data.
                            // Load-more is switched off when those rows do not fill the visible
                            // list.
                            mAdapter.setNewData(JSON.parseArray(object.getString("rows"), Order.class));
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter<Order, BaseViewHolder> setAdapter() {
        // The adapter begins empty; rows come only from a successful request.
        return new RentalTabItemAdapter(new ArrayList<>());
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing reruns initData, which replaces rather than adds to the list.
                initData();
            }
        };
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderRentalDetailDelegate detailDelegate = new OrderRentalDetailDelegate();
                Bundle bundle = new Bundle();
                // The detail screen receives only the tapped order's code under "orderCode". It is
                // started through the parent delegate.
                bundle.putString("orderCode", mAdapter.getData().get(position).getOrderCode());
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

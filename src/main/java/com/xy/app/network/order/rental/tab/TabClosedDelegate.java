/*
 * Shows the rental orders the server returns for status "8" and opens a detail screen for a tapped
 * one. initData sends the list request and drives the pull-to-refresh spinner from the request's
 * start and end callbacks. It then puts the returned rows into the adapter; a pull to refresh runs
 * initData again. The adapter built in setAdapter is the one the success callback fills and the
 * click handler reads, so a tapped position indexes the rows last loaded.
 */
package com.xy.app.network.order.rental.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.RentalTabItemAdapter;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabClosedDelegate extends TabListDelegate<Order> {

    @Override
    protected void initData() {
        super.initData();
        // No page or size parameter is sent, so each call fetches one result set and replaces the
        // whole list instead of appending to it. "orderType" 1 and the network id of the current
        // user narrow the query to this user's network.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageList")
                .params(DataHandler.getCommonParameters())
                .params("orderType", 1)
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .params("status", "8")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The view may not exist when a callback fires, so the spinner is touched
                        // only when the layout is present.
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
                            // The response's "rows" field replaces the adapter's data. Load-more
                            // is then turned off when those rows do not fill the RecyclerView.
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
        // The adapter starts empty; the first successful request supplies its rows.
        return new RentalTabItemAdapter(new ArrayList<>());
    }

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
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the order code is passed to the detail screen, under "orderCode". The
                // screen is started through the parent delegate, not through this tab page.
                OrderRentalDetailDelegate detailDelegate = new OrderRentalDetailDelegate();
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", mAdapter.getData().get(position).getOrderCode());
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

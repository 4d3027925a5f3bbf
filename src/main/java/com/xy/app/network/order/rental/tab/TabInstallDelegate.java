/*
 * Lists the rental orders the server returns for status "2" and opens the order screen for a
 * tapped one, passing it the whole order. initData sends a GET request, shows the refresh spinner
 * from the request callbacks and replaces the adapter's rows with the parsed result. Pull to
 * refresh reruns initData. The click handler reads the tapped order from that same adapter.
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
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabInstallDelegate extends TabListDelegate<Order> {

    @Override
    protected void initData() {
        // The query carries only order type 1, the current user's network id and the status.
        // Without paging values, each call reloads the full list instead of adding a page.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageList")
                .params("orderType", 1)
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .params("status", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null guard keeps the callback from touching a refresh layout that
                        // does not exist, whether it was never created or already destroyed.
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
                            // The response's "rows" field becomes the adapter's whole data set.
                            // Load-more is then disabled when those rows do not fill one screen.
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
        // The adapter starts with an empty list; the first successful load fills it.
        return new RentalTabItemAdapter(new ArrayList<>());
    }

    @Override
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh performs the same request as the first load.
                initData();
            }
        };
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Order order = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The whole Order is passed as a Parcelable under "order", so the next screen gets
                // every field without making a second request. The parent delegate starts that
                // screen.
                bundle.putParcelable("order", order);
                TBCOrderDelegate tbcOrderDelegate = new TBCOrderDelegate();
                tbcOrderDelegate.setArguments(bundle);
                getParentDelegate().start(tbcOrderDelegate);
            }
        };
    }
}

/*
 * Shows the network's quota orders that have status code "2" in a pull-to-refresh list and opens
 * the detail screen for a tapped row. Nothing here listens for events, so the list reloads only
 * when initData runs again. Each reload takes the full list from one request and replaces the
 * adapter rows.
 */
package com.xy.app.network.order.quota.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.base.tab.TabListDelegate;
import com.xy.app.network.domain.Quota;
import com.xy.app.network.order.quota.QuotaTabItemAdapter;
import com.xy.app.network.order.quota.detail.OrderQuotaDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：TabRejectDelegate
 * 功能：额度订单列表-驳回界面
 */

public class TabRejectDelegate extends TabListDelegate<Quota> {

    @Override
    protected BaseQuickAdapter<Quota, BaseViewHolder> setAdapter() {
        // Empty at first; initData fills the list.
        return new QuotaTabItemAdapter<>(new ArrayList<Quota>());
    }

    @Override
    protected void initData() {
        // Requests every order for the current user's network id with status "2" in the URL path,
        // with no paging.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/order/quota/networkQuotaApply/getListByNetwork/{id}/{status}")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("status", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The spinner runs from request start to request end; each toggle is
                        // skipped if the refresh layout field is null.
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
                    public void onHandleSuccess(JSONObject response) {
                        // Leaves the screen unchanged if the adapter field is null when the reply
                        // arrives.
                        if (mAdapter != null) {
                            // Maps the "list" field's JSON array string to Quota objects.
                            List<Quota> list = JSON.parseArray(response.getString("list"), Quota.class);
                            mAdapter.setNewData(list);

                            // Turns off load-more when the rows do not fill the RecyclerView,
                            // since the whole list arrives in one response.
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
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
                OrderQuotaDetailDelegate delegate = new OrderQuotaDetailDelegate();
                Bundle bundle = new Bundle();
                // The tapped item is cast to Quota and passed on as a Parcelable.
                Quota quota = (Quota) adapter.getItem(position);
                bundle.putParcelable("quota", quota);
                // Status "2" repeats the query's code, so the detail screen gets the list's status
                // along with the order.
                bundle.putString("status", "2");
                delegate.setArguments(bundle);
                // The detail screen is started through the parent delegate, not from this tab
                // page.
                getParentDelegate().start(delegate);
            }
        };
    }
}

/*
 * Shows the network's quota orders that have status code "3" in a pull-to-refresh list, and opens
 * the order detail screen when a row is tapped. The page stays registered on the event bus from
 * init until onDestroyView, so a QuotaSubmitProveSuccessEvent raised elsewhere reloads the list
 * while the view exists. Each load fetches the whole list in one request and replaces what the
 * adapter shows.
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
import com.xy.app.network.event.QuotaSubmitProveSuccessEvent;
import com.xy.app.network.order.quota.QuotaTabItemAdapter;
import com.xy.app.network.order.quota.detail.OrderQuotaDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 类名：TabAuditDelegate
 * 功能：额度订单列表-审核界面
 */

public class TabAuditDelegate extends TabListDelegate<Quota> {

    @Override
    public void init(Bundle bundle, View view) {
        super.init(bundle, view);
        // Registration follows super.init, so the base setup has already run before any event can
        // call initData.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onQuotaSubmitProveSuccessEvent(QuotaSubmitProveSuccessEvent event) {
        // Reloads the whole list rather than patching the rows already shown.
        initData();
    }

    @Override
    protected void initData() {
        // Sends the current user's network id and status "3" as the two URL path values; the reply
        // replaces the adapter data and is not split into pages.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/order/quota/networkQuotaApply/getListByNetwork/{id}/{status}")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("status", "3")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The refresh layout field is checked for null before each spinner toggle;
                        // start turns the spinner on and end turns it off around the request.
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
                        if (mAdapter != null) {
                            // Reads the "list" field as a JSON array string and maps each element
                            // to a Quota.
                            List<Quota> list = JSON.parseArray(response.getString("list"), Quota.class);
                            mAdapter.setNewData(list);

                            // Turns load-more off when the rows do not fill the RecyclerView,
                            // since this page never requests a further page.
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView means no event can start a reload while the
        // view is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter<Quota, BaseViewHolder> setAdapter() {
        // Starts with an empty list; initData fills it.
        return new QuotaTabItemAdapter<>(new ArrayList<Quota>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderQuotaDetailDelegate delegate = new OrderQuotaDetailDelegate();
                Bundle bundle = new Bundle();
                // The row's item is cast to Quota and sent to the detail screen as a Parcelable.
                Quota quota = (Quota) adapter.getItem(position);
                bundle.putParcelable("quota", quota);
                // Uses the same status code as the query, so the detail screen gets the list's
                // status with the order.
                bundle.putString("status", "3");
                delegate.setArguments(bundle);
                // The detail screen is started through the parent delegate, not from this tab
                // page.
                getParentDelegate().start(delegate);
            }
        };
    }
}

/*
 * Lists check orders requested from the server with the status parameter "-1", and refreshes them
 * when a handled CheckOrderHandleEvent arrives. TabListDelegate owns the list fields, and this
 * class fills in the adapter, the request and the row click. The view registers with the default
 * EventBus in init and unregisters in onDestroyView, so reloads happen only while it exists. A tap
 * opens OrderCheckDetailDelegate for that row's order id.
 */
package com.xy.app.network.order.check.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.base.tab.TabListDelegate;
import com.xy.app.network.event.CheckOrderHandleEvent;
import com.xy.app.network.order.check.CheckTabItemAdapter;
import com.xy.app.network.order.check.detail.OrderCheckDetailDelegate;
import com.xy.basebusiness.domain.CheckOrder;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabHandleDelegate extends TabListDelegate<CheckOrder> {

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        // This registration must be matched by the unregister in onDestroyView, since EventBus
        // throws if the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Removing the subscription before the base teardown means no later event can start a
        // reload on a dying view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onHandleEvent(CheckOrderHandleEvent event) {
        // Events that are not flagged as handled leave the list unchanged.
        if (event.isHandle()) {
            initData();
        }
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/order/waitcheck/waitCheckOrder/network/pageList")
                .params("status", "-1")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The refresh indicator is shown only for the request's duration, and a
                        // null mRefreshLayout is skipped.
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
                    public void onHandleSuccess(JSONObject jsonObject) {
                        if (mAdapter != null) {
                            // Each response replaces the full adapter list with the parsed rows
                            // instead of adding to it.
                            mAdapter.setNewData(JSON.parseArray(jsonObject.getString("rows"), CheckOrder.class));
                            // Load-more is switched off when the rows are too few to fill the
                            // RecyclerView.
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter<CheckOrder, BaseViewHolder> setAdapter() {
        return new CheckTabItemAdapter(R.layout.item_check_order_tab, new ArrayList<>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position outside the adapter's data yields null, which is reported with a
                // short toast rather than navigation.
                CheckOrder checkOrder = (CheckOrder) adapter.getItem(position);
                if (checkOrder == null) {
                    ToastUtil.showShort(getContext(), "订单数据异常");
                } else {
                    OrderCheckDetailDelegate fragment = new OrderCheckDetailDelegate();
                    Bundle bundle = new Bundle();
                    // The order id is passed to the detail screen under the argument key orderId.
                    bundle.putString("orderId", checkOrder.getId());
                    fragment.setArguments(bundle);
                    getParentDelegate().start(fragment);
                }
            }
        };
    }
}

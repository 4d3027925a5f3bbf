/*
 * Shows a refreshable list of check orders fetched from the server with the status parameter "0".
 * The list reloads whenever a CheckOrderHandleEvent reports a handled order. The base
 * TabListDelegate provides the refresh layout, recycler view and adapter fields. This class
 * supplies the adapter, the request and the row click behaviour, which opens
 * OrderCheckDetailDelegate for the tapped order's id.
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

public class TabCheckDelegate extends TabListDelegate<CheckOrder> {

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        // This must stay paired with the unregister in onDestroyView, because EventBus rejects a
        // second register of an object that is still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the base teardown keeps an event from calling initData while the
        // view is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onHandleEvent(CheckOrderHandleEvent event) {
        // Only events flagged as handled trigger a reload; all others are ignored.
        if (event.isHandle()) {
            initData();
        }
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/order/waitcheck/waitCheckOrder/network/pageList")
                .params("status", "0")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The spinner stays on from request start to request end, and each
                        // callback skips the update when mRefreshLayout is unset.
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
                            // The parsed rows replace the adapter's whole list, so each reload
                            // shows only the latest rows rather than appending to them.
                            mAdapter.setNewData(JSON.parseArray(jsonObject.getString("rows"), CheckOrder.class));
                            // Load-more is turned off when the new rows do not fill the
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
                // getItem gives null for a position outside the adapter's data, and that case
                // shows a short error toast instead of opening the detail screen.
                CheckOrder checkOrder = (CheckOrder) adapter.getItem(position);
                if (checkOrder == null) {
                    ToastUtil.showShort(getContext(), "订单数据异常");
                } else {
                    OrderCheckDetailDelegate fragment = new OrderCheckDetailDelegate();
                    Bundle bundle = new Bundle();
                    // The detail screen reads the order id from its arguments under the key
                    // orderId.
                    bundle.putString("orderId", checkOrder.getId());
                    fragment.setArguments(bundle);
                    getParentDelegate().start(fragment);
                }
            }
        };
    }
}

/*
 * Lists the service point's battery-swap orders waiting for the user to confirm, and opens the
 * detail screen for a tapped row. initData issues one query whose lifecycle callbacks show and
 * hide the refresh spinner. On success the parsed rows replace mAdapter's data, which the click
 * listener later reads by position.
 */
package com.xy.app.network.order.replace.tab;

import android.os.Bundle;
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
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

//待用户确认
public class TabConfirmDelegate extends TabListDelegate<Order> {
    @Override
    protected void initData() {

        // The query filters by orderType 2, the network id held by UserManager and status "3".
        // With no paging parameter, every call reloads the list rather than fetching a further
        // page.
        RestClient
                .builder()
                .delegate(this)
                //订单列表接口
                .url("/api/app/lease/leaseorder/pageList")
                .params("orderType", 2)//区分租电和换电
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())//网点
                .params("status", "3")//订单状态 status=3待用户确认
                .request(new IRequest() {
                    // Both callbacks test mRefreshLayout for null, so a request started before the
                    // layout exists, or ending after it is gone, does not throw.
                    @Override
                    public void onRequestStart() {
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
                        // Nothing is parsed while mAdapter is null. The "rows" array becomes a
                        // list of Orders that setNewData puts in place of the old data.
                        // disableLoadMoreIfNotFullPage stops load-more when fewer rows than fill
                        // the screen came back.
                        if (mAdapter != null) {
                            List<Order> list = JSON.parseArray(object.getString("rows"), Order.class);
                            mAdapter.setNewData(list);
                            //判断是否是最后一页  重点
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter<Order, BaseViewHolder> setAdapter() {
        // Seeded with an empty list, so the tab stays blank until data arrives. Rows are drawn by
        // the rental order adapter.
        BaseQuickAdapter<Order, BaseViewHolder> adapter = new RentalTabItemAdapter(new ArrayList<Order>());
        return adapter;
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            // Reads the tapped Order from mAdapter's data and bundles it as a Parcelable under
            // "order", with "src" set to BatteryReplaceDelegate's canonical name. The parent
            // delegate starts the detail screen rather than this tab.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到订单详情界面，传递订单参数
                Order order = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                bundle.putString("src", BatteryReplaceDelegate.class.getCanonicalName());
                OrderRentalDetailDelegate delegate = new OrderRentalDetailDelegate();
                delegate.setArguments(bundle);
                getParentDelegate().start(delegate);
            }
        };
    }
}

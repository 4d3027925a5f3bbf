/*
 * Lists pending orders for the network held by UserManager and routes a tapped order to a screen
 * chosen by its status. Loading happens in onSupportVisible and on pull-to-refresh, not in init,
 * so the list is fetched again each time this delegate becomes visible, for example after
 * returning from a screen it started. Each load replaces the adapter data, and the request start
 * and end callbacks toggle the refresh spinner. A click builds one Bundle that may carry a "src"
 * marker for replace orders plus the keys the chosen target screen reads.
 */
package com.xy.app.network.order.handle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.recycle.BatteryRecycleDelegate;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderPendingDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    OrderPendingAdapter mAdapter;
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Initial backing list for the adapter; later loads go through setNewData.
     */
    List<Order> mOrderList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        // No initData here; onSupportVisible takes care of the first load as well as later ones.
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_pending;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.handled_order);
    }

    private void initRecyclerView() {
        mAdapter = new OrderPendingAdapter(R.layout.item_rental_order_tab, mOrderList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The null check below skips navigation when no item comes back for the position.
                Order order = (Order) adapter.getItem(position);
                Bundle bundle = new Bundle();
                if (order != null) {
                    // For replace-type orders "src" is set to BatteryReplaceDelegate's canonical
                    // class name, and this key travels with whatever the status branch adds.
                    if (Order.TYPE_REPLACE == order.getOrderType()) {
                        bundle.putString("src", BatteryReplaceDelegate.class.getCanonicalName());
                    }
                    String status = order.getStatus();
                    // Status 1 and 2 open TBCOrderDelegate with the Order parcel; 3 sends only the
                    // order code to OrderRentalDetailDelegate; 7 sends the full Order to the same
                    // detail screen; -1 opens BatteryRecycleDelegate with id, code, spec and user.
                    // Status 4 and any other code open nothing.
                    switch (status) {
                        case "1":
                        case "2":
                            // Takes the row from the adapter's data list at the clicked position.
                            Order data = mAdapter.getData().get(position);
                            bundle.putParcelable("order", data);
                            TBCOrderDelegate delegate2 = new TBCOrderDelegate();
                            delegate2.setArguments(bundle);
                            start(delegate2);
                            break;
                        // Only the order code is passed here, unlike status 7, which passes the
                        // whole Order to the same screen.
                        case "3": //待确认
                            OrderRentalDetailDelegate cDelegate = new OrderRentalDetailDelegate();
                            bundle.putString("orderCode", (mAdapter.getData().get(position)).getOrderCode());
                            cDelegate.setArguments(bundle);
                            start(cDelegate);
                            break;
                        case "7": //安装中
                            Order sorder = mAdapter.getData().get(position);
                            bundle.putParcelable("order", sorder);
                            OrderRentalDetailDelegate detailDelegate = new OrderRentalDetailDelegate();
                            detailDelegate.setArguments(bundle);
                            start(detailDelegate);
                            break;
                        case "-1": // 待入库
                            bundle.putString("orderId", order.getId());
                            bundle.putString("orderCode", order.getOrderCode());
                            // Spec and user are passed as Parcelables taken directly from the
                            // order.
                            bundle.putParcelable("leasespecifications", order.getLeasespecifications());
                            bundle.putParcelable("user", order.getUser());
                            BatteryRecycleDelegate recycleDelegate = new BatteryRecycleDelegate();
                            recycleDelegate.setArguments(bundle);
                            start(recycleDelegate);
                            break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads every time the delegate becomes visible, which also covers its first display
        // after init.
        initData();
    }

    private void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageTodoList")
                .params(DataHandler.getCommonParameters())
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .request(new IRequest() {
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
                        // The response's "rows" array string is parsed into Order objects and
                        // replaces the adapter's data.
                        List<Order> orders = JSON.parseArray(object.getString("rows"), Order.class);
                        mAdapter.setNewData(orders);
                    }
                })
                .build()
                .get();
    }

}

/*
 * Lists orders of one fixed order type for the network held by UserManager, fetched from the lease
 * order page endpoint, and opens a detail screen for a tapped row. init starts the request before
 * initRecyclerView builds the adapter over mOrderList, so the success callback only fills the list
 * once the adapter exists. Pull-to-refresh reruns the same request, and the request start and end
 * callbacks drive the refresh spinner.
 */
package com.xy.app.network.order.eviction;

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
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.eviction.detail.OrderEvictionDetailDelegate;
import com.xy.app.network.order.handle.OrderPendingAdapter;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderEvictionDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    OrderPendingAdapter mAdapter;
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Handed to the adapter at construction; each successful load swaps the adapter's data through
     * setNewData instead of adding to this list.
     */
    List<Order> mOrderList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        // Runs before initRecyclerView, so the request is already in flight while the adapter is
        // being built.
        initData();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_eviction;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_eviction);
    }

    private void initRecyclerView() {
        mAdapter = new OrderPendingAdapter(R.layout.item_rental_order_tab, mOrderList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's current data, so the position maps to the rows from
                // the latest load rather than the initial empty list.
                Order order = mAdapter.getItem(position);
                OrderEvictionDetailDelegate delegate = new OrderEvictionDetailDelegate();
                Bundle bundle = new Bundle();
                // The Order goes in as a Parcelable under "order", the key
                // OrderEvictionDetailDelegate reads back with getParcelable.
                bundle.putParcelable("order", order);
                delegate.setArguments(bundle);
                start(delegate);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same request as the first load; the adapter data is replaced, not appended, so a
                // refresh does not duplicate rows.
                initData();
            }
        });
    }

    private void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/lease/leaseorder/pageList")
                .params("orderType", 3)
                .params("leasenetwork.id", UserManager.getInstance().getNetwork().getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null checks keep the spinner calls from running when the refresh
                        // layout field has not been assigned.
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
                        // mAdapter stays null until initRecyclerView runs; the check skips filling
                        // the list in that case instead of failing.
                        if (mAdapter != null) {
                            // The response's "rows" field is a JSON array string, parsed by
                            // fastjson into Order objects.
                            List<Order> orders = JSON.parseArray(object.getString("rows"), Order.class);
                            mAdapter.setNewData(orders);
                        }
                    }
                })
                .build()
                .get();
    }

}

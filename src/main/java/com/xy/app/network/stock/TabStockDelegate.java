/*
 * Base for the unleased and leased stock tabs. It inflates a list inside a pull-to-refresh layout,
 * wraps a list of battery group sets in an adapter, and leaves loading, refresh and click
 * behaviour to subclass hooks. init stores the stock status, binds the views, and then builds the
 * list and the refresh layout, so findViews must finish before the two builders run. The first
 * load happens in onLazyInitView, after init has created the adapter that initData fills.
 */
package com.xy.app.network.stock;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.baselibrary.delegate.NormalDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * @ Describe 库存页面
 */

public abstract class TabStockDelegate extends NormalDelegate {
    /**
     * Created in initRecyclerView. Subclass success handlers call setNewData on it, so it must
     * exist before any response arrives.
     */
    BatteryGroupSetAdapter mAdapter;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The starting backing list for the adapter is empty, so the list shows no rows until the
     * first load succeeds.
     */
    List<BatteryGroupSet> mGroupSetList = new ArrayList<>();
    /**
     * These status codes are what setStockStatus returns; they are not the type values that
     * subclasses send in their requests.
     */
    protected static final int STOCK_STATUS_UNLEASED = 0;
    protected static final int STOCK_STATUS_LEASED = 1;
    private int stockStatus;

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_stock;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        stockStatus = setStockStatus();
        findViews();
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void findViews() {
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loading here rather than in init holds the request back until lazy init, by which point
        // the adapter already exists.
        initData();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        // Subclasses supply this listener, and both shown listeners simply call initData again.
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    private void initRecyclerView() {
        mAdapter = new BatteryGroupSetAdapter(R.layout.item_battery_group_set, mGroupSetList);
        // The click hook comes from the subclass, which uses the tapped position to look up the
        // item in mAdapter.
        mAdapter.setOnItemClickListener(setOnItemClickListener());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a gap of 20 raw pixels above it, the first row included. The
                // value is in pixels, not dp, so the gap looks smaller on denser screens.
                outRect.top = 20;
            }
        });
    }

    protected abstract SwipeRefreshLayout.OnRefreshListener setOnRefreshListener();

    protected abstract int setStockStatus();

    protected abstract void initData();

    protected abstract BaseQuickAdapter.OnItemClickListener setOnItemClickListener();
}

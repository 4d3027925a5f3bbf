/*
 * Base for the unleased and leased detail tabs. It builds a recycler view of expandable battery
 * group rows inside a pull-to-refresh layout. Subclasses supply the stock status, the refresh
 * listener and the data load. init calls the superclass init first and then builds the list and
 * the refresh layout, both of which dereference the view fields bound in findViews. The first
 * request is sent from onLazyInitView, and every response replaces the adapter's data.
 */
package com.xy.app.network.stock.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;
import com.xy.baselibrary.delegate.NormalDelegate;

import java.util.ArrayList;
import java.util.List;

public abstract class TabStockDetailDelegate extends NormalDelegate {
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Protected so that subclass success handlers can call setNewData. It is created in
     * initRecyclerView, before any request is sent.
     */
    protected BatteryStockDetailAdapter mAdapter;
    /**
     * This list starts empty, so no rows appear until the first response arrives.
     */
    protected List<MultiItemEntity> mEntityList = new ArrayList<>();
    protected static final int STOCK_STATUS_UNLEASED = 0;
    protected static final int STOCK_STATUS_LEASED = 1;
    private int stockStatus;

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_stock_detail;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The subclass's status is stored before the list and the refresh layout are built.
        stockStatus = setStockStatus();
        initRecyclerView();
        initRefreshLayout();

    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    private void initRecyclerView() {
        mAdapter = new BatteryStockDetailAdapter(mEntityList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The cast holds because BatteryStockDetailAdapter is built on BaseViewHolder.
                BaseViewHolder holder = (BaseViewHolder) parent.getChildViewHolder(view);
                // only battery group rows get a top gap
                if (holder.getItemViewType() == 1) {
                    // The gap is 20 raw pixels; rows of any other view type get no top offset and
                    // sit flush against the row above.
                    outRect.top = 20;
                }
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Sending the request from lazy init means it runs after init has created mAdapter, which
        // the success handler fills.
        initData();
    }


    /**
     * 模拟数据
     */
    private List<Battery> initListData() {
        // Builds four separate Battery objects that all carry the same sample strings for number,
        // voltage, ampere hour, deposit and fee. A new object is made on each pass, so changing
        // one entry leaves the others as they are.
        List<Battery> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Battery battery = new Battery();
            battery.setBatteryNo("GZA00001");
            battery.setVoltage("12");
            battery.setAmpereHour("20");
            battery.setDeposit("100");
            battery.setInstallationFee("2.5");
            list.add(battery);
        }
        return list;
    }

    protected abstract SwipeRefreshLayout.OnRefreshListener setOnRefreshListener();

    protected abstract int setStockStatus();

    protected abstract void initData();
}

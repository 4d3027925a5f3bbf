/*
 * Shared base for the two old-battery tabs. It binds a recycler view and a swipe-refresh layout
 * from one layout, puts a 20-pixel gap above every row, and wires up the click and refresh
 * listeners that subclasses supply. Subclasses also supply the adapter and the data load. The base
 * calls initData once from the lazy-init hook, and the refresh listeners in the subclasses call it
 * again.
 */
package com.xy.app.network.used.tab;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.baselibrary.delegate.NormalDelegate;

public abstract class TabDisusedDelegate<T extends MultiItemEntity> extends NormalDelegate {


    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;

    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_disused;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // Views are bound first because both helpers below use them; this method binds them itself
        // and does not call super.init.
        findViews();

        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    @Override
    protected void findViews() {
        mRecyclerView = $(R.id.recycler_view);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    private void initRecyclerView() {
        // The subclass adapter is created once and kept in mAdapter, where the subclass load
        // callbacks replace its data.
        mAdapter = setAdapter();
        mAdapter.setOnItemClickListener(setOnItemClickListener());

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets the gap here, whatever its view type, unlike the detail screen.
                outRect.top = 20;
            }
        });
    }

    protected abstract SwipeRefreshLayout.OnRefreshListener setOnRefreshListener();

    protected abstract BaseQuickAdapter.OnItemClickListener setOnItemClickListener();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> setAdapter();

    /**
     * Called on lazy init and, in the shown subclasses, from their refresh listeners; it must put
     * the loaded rows into mAdapter.
     */
    protected abstract void initData();
}

/*
 * Base for one tab's list page: a pull-to-refresh vertical list whose adapter, click handler,
 * background and data loading come from subclasses. The view fields filled in findViews must be
 * set before init's steps touch them. initData runs last on init and again on every
 * pull-to-refresh, so it is the single load and reload entry point.
 */
package com.xy.basebusiness.common.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.basebusiness.R;
import com.xy.baselibrary.delegate.NormalDelegate;

/**
 * @描述: 列表--TabContent基类 ...
 */

public abstract class TabListDelegate<T extends MultiItemEntity> extends NormalDelegate {

    public static final int DEFAULT_ITEM_SIZE = 4;

    protected ViewGroup mContainerLayout;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_content;
    }

    @Override
    public void init(Bundle bundle, View rootView) {
        super.init(bundle, rootView);
        initContainer();
        initRecyclerView();
        initRefreshLayout();
        // Called after the list and refresh listener are in place, so data that arrives can be
        // shown and refreshed.
        initData();
    }

    private void initContainer() {
        mContainerLayout.setBackgroundColor(setContainerBackgroundColor());
    }

    @Override
    protected void findViews() {
        super.findViews();
        mContainerLayout = $(R.id.container);
        mRefreshLayout = $(R.id.refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
    }

    /**
     * Empty by default, so without an override neither the first load nor a pull-to-refresh
     * fetches anything.
     */
    protected void initData() {

    }

    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    /**
     * setAdapter may return null. The list is then given no adapter, and the click listener and
     * load-more settings are skipped by the check below.
     */
    protected void initRecyclerView() {
        mAdapter = setAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(setOnItemClickListener());
            // Load-more is switched off, so the list only reloads through pull-to-refresh.
            mAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Default refresh reruns initData. An override replaces that reload path entirely.
     */
    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        };
    }

    protected BaseQuickAdapter.RequestLoadMoreListener setRequestLoadMoreListener() {
        return new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        };
    }

    /**
     * Reads the color through Resources; subclasses override this to change the list page
     * background.
     */
    protected int setContainerBackgroundColor() {
        return getResources().getColor(R.color.home_bg_gray);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> setAdapter();

    protected abstract BaseQuickAdapter.OnItemClickListener setOnItemClickListener();
}

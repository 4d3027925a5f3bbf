/*
 * Base for a list tab: a swipe-to-refresh RecyclerView with a vertical linear layout and dividers,
 * filled by an adapter of multi-type items that the subclass supplies. init runs initData first,
 * then tints the optional container, builds the list and hooks up refresh. A refresh calls
 * initData again, so loading logic belongs there. Load-more paging is switched off.
 */
package com.xy.app.network.base.tab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.baselibrary.delegate.NormalDelegate;

public abstract class TabListDelegate<T extends MultiItemEntity> extends NormalDelegate {
    public static final int DEFAULT_ITEM_SIZE = 4;
    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Package-private and checked for null, so a layout without a container view still works.
     */
    LinearLayout mContainerLayout;

    @Override
    public Object setLayout() {
        return R.layout.delegate_tab_content;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // mAdapter is still null during this first call because initRecyclerView runs later, while
        // calls made from a refresh see it set.
        initData();
        initContainer();
        initRecyclerView();
        initRefreshLayout();
    }

    private void initContainer() {
        if (mContainerLayout != null) {
            mContainerLayout.setBackgroundColor(setContainerBackgroundColor());
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        mContainerLayout = $(R.id.container);
        mRefreshLayout = $(R.id.refresh_layout);
        mRecyclerView = $(R.id.recycler_view);
    }

    protected void initData() {
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    private void initRecyclerView() {
        mAdapter = setAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The click listener comes from the subclass and is attached to the adapter rather than to
        // the RecyclerView.
        mAdapter.setOnItemClickListener(setOnItemClickListener());
        // Load-more is off, and the listener from setRequestLoadMoreListener is not attached in
        // this class.
        mAdapter.setEnableLoadMore(false);
    }

    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the start-up initData, and this listener does not stop
                // the refresh spinner itself.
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
     * Subclasses override this to change the gray background, which is applied only when the
     * container view exists.
     */
    protected int setContainerBackgroundColor() {
        return getResources().getColor(R.color.home_bg_gray);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> setAdapter();

    protected abstract BaseQuickAdapter.OnItemClickListener setOnItemClickListener();


}

/*
 * Shows a titled screen with a vertical, divider-separated list of recycle orders. init runs the
 * base setup, then builds the list, then fills it, and that order matters because the fill step
 * calls the adapter that the list setup creates. The adapter and this screen share one order list,
 * so entries added here appear as rows once the adapter is refreshed. Tapping any row pushes the
 * order detail screen.
 */
package com.xy.app.agent.recycle.order;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleOrder;
import com.xy.basebusiness.common.TitleBarDelegate;

import java.util.ArrayList;
import java.util.List;

public class RecycleOrderDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;

    RecycleOrderAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter at construction and again in initData, so
     * the screen and the adapter always read the same entries.
     */
    private List<RecycleOrder> mRecycleOrders = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData calls mAdapter.setNewData, so the adapter must already exist and this call has
        // to come first.
        initRecycleView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
    }

    private void initRecycleView() {
        mAdapter = new RecycleOrderAdapter(R.layout.agent_item_recycle_order, mRecycleOrders);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row opens the same detail screen; the tapped position and its order are
                // not passed on.
                start(new RecycleOrderDetailDelegate());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    private void initData() {
        // placeholder orders
        for (int i = 0; i < 3; i++) {
            RecycleOrder order = new RecycleOrder();
            // Each entry is a default-constructed RecycleOrder, so the list ends up with three
            // rows carrying no field values.
            mRecycleOrders.add(order);
        }
        // The list passed here is the one the adapter already holds, so the call mainly makes the
        // adapter redraw the three added rows.
        mAdapter.setNewData(mRecycleOrders);
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_recycle_order;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.recycle_order);
    }
}

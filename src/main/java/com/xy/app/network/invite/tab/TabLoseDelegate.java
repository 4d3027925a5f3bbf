/*
 * Shows the invite rewards of request type "3" in a pull-to-refresh list and reports the row count
 * to the parent tab screen. init fires the request, then tints the container, builds the adapter
 * and hooks up refreshing. Each successful response replaces the adapter data and posts an
 * InviteRewardEvent with tab index 2 and the row count. A pull-down refresh sends the same request
 * again.
 */
package com.xy.app.network.invite.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.InviteReward;
import com.xy.app.network.event.InviteRewardEvent;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TabLoseDelegate extends NormalDelegate {

    protected SwipeRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    LinearLayout mContainerLayout;

    /**
     * This field is assigned by initRecyclerView and remains null before then; the success
     * callback skips any response while it is null.
     */
    protected BaseQuickAdapter<InviteReward, BaseViewHolder> mAdapter;

    protected int setContainerBackgroundColor() {
        return Color.parseColor("#fafafa");
    }

    /**
     * This adapter factory can be overridden. Its list starts out empty, so nothing is shown until
     * the first response comes in.
     */
    protected BaseQuickAdapter<InviteReward, BaseViewHolder> setAdapter() {
        return new InviteRewardAdapter(R.layout.item_invite_reward, new ArrayList<InviteReward>());
    }

    /**
     * Performs a GET request with the common parameters plus type "3", which picks the group of
     * rewards returned. The start and end hooks show and hide the refresh spinner for both the
     * first load and every pull-to-refresh.
     */
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/operation/invite/discountinfo/leaseDiscountInfo/getDiscountInfoDetail")
                .params(DataHandler.getCommonParameters())
                .params("type","3")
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
                }).
                success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        if (mAdapter != null) {
                            // The "rows" field is parsed into a list of InviteReward, and
                            // setNewData replaces the whole list.
                            List<InviteReward> rewards = JSON.parseArray(data.getString("rows"), InviteReward.class);
                            mAdapter.setNewData(rewards);
                            mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
                            // Index 2 matches the third fragment and the third title in the
                            // parent's tabs; for example, 0 rows set that label to the title
                            // followed by " 0".
                            EventBus.getDefault().post(new InviteRewardEvent(2,rewards.size()));
                        }

                    }
                }).build().get();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_invite_tab;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // initData is called before initRecyclerView creates mAdapter, so a response arriving
        // before the adapter exists is thrown away by the null check in the success callback.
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

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(setOnRefreshListener());
    }

    protected SwipeRefreshLayout.OnRefreshListener setOnRefreshListener() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the whole list with the same type.
                initData();
            }
        };
    }

    private void initRecyclerView() {
        mAdapter = setAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Load-more paging is off, because each request fills the complete list at once through
        // setNewData.
        mAdapter.setEnableLoadMore(false);
    }
}

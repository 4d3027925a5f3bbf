/*
 * Fills a tab with the agent's own stock, grouped by specification. It builds on TabListDelegate,
 * which owns the adapter, list and refresh fields used here. setAdapter supplies an empty
 * MyStockAdapter, and initData fetches the agent's stock with a GET and swaps in the parsed "list"
 * array. Tapping a row opens AgentStockDetailDelegate for that row's specification. The refresh
 * and list overrides add margins, a background and side padding after the base setup.
 */
package com.xy.app.agent.stock.tab;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.StockDetail;
import com.xy.app.agent.stock.detail.AgentStockDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.util.DimenUtil;

import java.util.ArrayList;

/**
 * 代理库存页面
 */
public class TabMyStockDelegate extends TabListDelegate<StockDetail> {


    @Override
    protected BaseQuickAdapter<StockDetail, BaseViewHolder> setAdapter() {
        return new MyStockAdapter(R.layout.agent_item_my_stock, new ArrayList<>());
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/getBatteryStockAndDispatching/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        if(mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if(mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), StockDetail.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // The cast needs the refresh layout's parent to be a LinearLayout; with any other parent
        // type it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        // A margin of 8 dp on every side, together with the white background set below, sets the
        // list apart as a card.
        layoutParams.setMargins(DimenUtil.dip2Px(8), DimenUtil.dip2Px(8),
                DimenUtil.dip2Px(8), DimenUtil.dip2Px(8));
        mRefreshLayout.setBackgroundResource(R.drawable.shape_circle_white);
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Only the horizontal padding changes to 8 dp; the top and bottom keep the values they had
        // before this call.
        mRecyclerView.setPadding(DimenUtil.dip2Px(8),mRecyclerView.getPaddingTop(),
                DimenUtil.dip2Px(8),mRecyclerView.getPaddingBottom());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentStockDetailDelegate detailDelegate = new AgentStockDetailDelegate();
                Bundle arguments = new Bundle();
                // The key must match the one AgentStockDetailDelegate.initData reads, or that page
                // shows its empty-spec toast and loads nothing.
                arguments.putString("specificationsId",mAdapter.getItem(position).getSpecificationsId());
                detailDelegate.setArguments(arguments);
                // The detail page is started through the parent delegate rather than through this
                // tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }

}

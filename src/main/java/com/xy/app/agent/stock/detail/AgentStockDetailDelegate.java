/*
 * Shows the battery packs the agent holds for one specification, read from the "specificationsId"
 * argument that TabMyStockDelegate supplies. init sets up the list and the swipe-to-refresh
 * control, then loads data. Each swipe calls initData again, which posts the agent id and the
 * specification id and replaces the adapter's rows with the parsed result. The request's start and
 * end callbacks turn the refresh spinner on and off.
 */
package com.xy.app.agent.stock.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.BatteryPack;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AgentStockDetailDelegate extends TitleBarDelegate {
    AgentStockDetailAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Given to the adapter as its first, empty list; on success initData points this field at the
     * freshly parsed list and passes that same list to the adapter.
     */
    List<BatteryPack> mBatteryPackList = new ArrayList<>();
    SwipeRefreshLayout mRefreshLayout;
    @Override
    public void init(Bundle savedInstanceState, View contentView) {
        super.init(savedInstanceState, contentView);
        // List and refresh setup use the views that findViews assigns, and initData uses the
        // adapter and the refresh layout, so these calls keep this order.
        initRecyclerView();
        initRefreshLayout();
        initData();
    }

    private void initData() {
        String specificationsId = getArguments().getString("specificationsId");
        // A null or empty id ends the load with a toast. The spinner is stopped here because a
        // swipe may have started it, and no request will run to stop it.
        if(TextUtils.isEmpty(specificationsId)){
            ToastUtil.showShort("查询失败：规格为空");
            mRefreshLayout.setRefreshing(false);
            return;
        }
        RestClient.builder()
                .delegate(this)
                .loader(getContext())
                .url("/api/app/account/agency/leaseAgency/BatteryStockDetails")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("specificationsId", specificationsId)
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
                .success(new JSONArraySuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONArray data) {
                        // The array is serialized again and parsed into BatteryPack objects; an
                        // empty array gives an empty list.
                        mBatteryPackList = JSON.parseArray(data.toJSONString(), BatteryPack.class);
                        mAdapter.setNewData(mBatteryPackList);
                    }
                })
                .build()
                .post();

    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_layout);
    }

    private void initRecyclerView() {
        mAdapter = new AgentStockDetailAdapter(R.layout.agent_item_battery_group_detail,mBatteryPackList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseViewHolder holder = (BaseViewHolder) parent.getChildViewHolder(view);
                // Each row gets a gap of 20 above it, set in raw pixels rather than dp.
                outRect.top = 20;
            }
        });
    }
    private void initRefreshLayout(){
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reruns the whole load, so the rows are replaced, not appended.
                initData();
            }
        });
    }
    @Override
    public Object setLayout() {
        return R.layout.delegate_agent_stock_detail;
    }

    @Override
    protected String setTitleText() {
        return "我的库存详情";
    }
}

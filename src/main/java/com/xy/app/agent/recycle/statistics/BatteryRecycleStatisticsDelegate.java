/*
 * Shows the logged-in agent's battery recycle statistics as a vertical list under a title bar.
 * init first builds the RecyclerView and its adapter over an empty list, then sends a GET for the
 * statistics. On success, the parsed "list" array replaces the adapter's data. mRecyclerView is
 * filled by findViews, so it must already be set when init reaches initRecyclerView.
 */
package com.xy.app.agent.recycle.statistics;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleBatteryItem;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;

import java.util.ArrayList;
import java.util.List;

public class BatteryRecycleStatisticsDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    BatteryRecycleStatisticsAdapter mAdapter;

    /**
     * Initial backing list for the adapter; it stays empty until a successful response hands the
     * adapter the parsed list through setNewData.
     */
    List<RecycleBatteryItem> mRecycleBatteries = new ArrayList<>();

    @Override
    public void init(final Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        // The adapter is created before the request is sent, so the success callback always finds
        // mAdapter set.
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();

        mRecyclerView = $(R.id.recycler_view);
    }

    private void initData() {

        // The current user, read as an Agent, supplies the id that fills the {anencyId} path
        // placeholder; loader(getContext()) passes the context the request uses for its loader.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/hsd/batteryRecycleOrder/findAgencyRecycleStatistics/{anencyId}")
                .loader(getContext())
                .params("anencyId", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // setNewData replaces the whole contents rather than appending, so a
                        // repeated load does not duplicate rows.
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), RecycleBatteryItem.class));
                    }
                })
                .build()
                .get();
    }

    private void initRecyclerView() {
        // The row layout must contain text_spec, text_user_disused_battery_num and
        // text_platform_disused_battery_num, the ids the adapter writes.
        mAdapter = new BatteryRecycleStatisticsAdapter(R.layout.agent_item_recycle_order_detail, mRecycleBatteries);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds one vertical divider between rows; calling this again on the same RecyclerView
        // would stack a second decoration.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_recycle_statistics;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_recycle_statistics);
    }
}

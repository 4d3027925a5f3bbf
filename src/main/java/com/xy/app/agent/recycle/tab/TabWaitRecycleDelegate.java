/*
 * Lists the current agent's networks with batteries still waiting to be recycled, shown as the
 * first recycle tab. It also reloads when a confirming RecycleBatteryConfirmEvent arrives. The tab
 * registers with the default EventBus in init and unregisters in onDestroyView, so it receives
 * events only between those two calls. Loading, the refresh spinner and click-to-detail work the
 * same way as in the recycled tab. The only difference is type "0", which is sent to the server
 * and passed to the detail screen.
 */
package com.xy.app.agent.recycle.tab;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.NetworkRecycle;
import com.xy.app.agent.event.RecycleBatteryConfirmEvent;
import com.xy.app.agent.recycle.order.RecycleOrderDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabWaitRecycleDelegate extends TabListDelegate<NetworkRecycle> {

    @Override
    protected BaseQuickAdapter<NetworkRecycle, BaseViewHolder> setAdapter() {
        // Uses the waiting row layout; the binding logic in NetworkRecycleAdapter is shared with
        // the recycled tab.
        return new NetworkRecycleAdapter(R.layout.agent_item_tab_wait_recycle, new ArrayList<NetworkRecycle>());
    }

    @Override
    public void init(final Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        // Each init registers once and onDestroyView undoes it. EventBus throws if the same
        // subscriber registers twice without unregistering in between, so the two calls must stay
        // paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Same endpoint as the recycled tab, but type "0" selects the networks still waiting.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/recycleList/{id}/{type}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("type", "0") //0：待回收；1：已回收
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Guarded because mRefreshLayout may be null, for example when a reload
                        // arrives through the event.
                        if (mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if (mRefreshLayout!=null){
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // Replacing the rows wholesale means a reload after a confirmation drops
                        // networks that the server no longer reports as waiting.
                        mAdapter.setNewData(JSON.parseArray(data.getString("list"), NetworkRecycle.class));
                    }
                })
                .build()
                .get();
    }

    @Subscribe
    public void onRecycleBatteryConfirmEvent(RecycleBatteryConfirmEvent event) {
        // Only confirmed events trigger a reload; an event with isConfirm false leaves the list
        // unchanged. A reload also drives the spinner through onRequestStart and onRequestEnd.
        if (event.isConfirm()) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching this tab once its
        // view is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecycleOrderDetailDelegate detailDelegate = new RecycleOrderDetailDelegate();
                Bundle bundle = new Bundle();
                // The item must be a Parcelable NetworkRecycle. type "0" tells
                // RecycleOrderDetailDelegate that it came from the waiting list.
                bundle.putParcelable("network_recycle", (Parcelable) mAdapter.getItem(position));
                bundle.putString("type", "0");
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

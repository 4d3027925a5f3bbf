/*
 * "All" sub-list of handled batteries: requests status "5" for the signed-in agent and passes the
 * parsed total and items to refreshInterface. It reloads on every RecycleHandleSuccessEvent,
 * whatever its type.
 */
package com.xy.app.agent.recycle.handle.tab.sub;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.domain.RecycleOrder;
import com.xy.app.agent.event.RecycleHandleSuccessEvent;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import org.greenrobot.eventbus.Subscribe;

public class TabHandledAllDelegate extends BaseSubTabHandledDelegate {
    @Override
    protected void initData() {
        // Same endpoint as the other lists; only the status value "5" selects the full handled
        // set.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/hsd/batteryRecycleOrder/recycleBatteryQuery")
                .params("agencyId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("status","5")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Shows the refresh indicator only while this query runs; the null check
                        // covers a missing refresh layout.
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
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // A null parse result skips the update, leaving the previous total and
                        // rows on screen.
                        RecycleOrder recycleOrder = data.toJavaObject(RecycleOrder.class);
                        if (recycleOrder != null) {
                            refreshInterface(recycleOrder.getTotal(), recycleOrder.getItemList());
                        }
                    }
                })
                .build()
                .get();

    }

    @Subscribe
    public void onRecycleHandleSuccessEvent(RecycleHandleSuccessEvent event) {
        // Unlike the typed sub-lists, this list checks no type, so inbound, overhaul and scrap
        // results all refresh it.
        initData();
    }
}

/*
 * Lists the logged-in agent's replenishment orders that the server returns for goodsStatus "3",
 * and reloads them whenever a confirmation event is posted. The base TabListDelegate takes the
 * adapter from setAdapter and the click handler from setOnItemClickListener, and calls initData to
 * fill the list. initData sends one GET request: its start and end callbacks drive the refresh
 * spinner, and its success callback replaces the adapter rows. The EventBus subscription runs from
 * init to onDestroyView, so refreshes caused by events only happen while this view exists.
 */
package com.xy.app.agent.replenishment.agent.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.event.AgentReplenishmentConfirmEvent;
import com.xy.app.agent.replenishment.agent.AgentReplenishmentAdapter;
import com.xy.app.agent.replenishment.agent.detail.AgentReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabConfirmedDelegate extends TabListDelegate<ReplenishmentOrder> {

    /**
     * The adapter starts with an empty list, and rows only arrive through setNewData after
     * initData succeeds.
     */
    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new AgentReplenishmentAdapter(R.layout.agent_item_agent_replenishment,new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Registration comes after super.init, so the base setup has already run before any event
        // can trigger initData.
        EventBus.getDefault().register(this);
    }

    /**
     * 订单事件监听
     */
    @Subscribe
    public void onAgentConfirmEvent(AgentReplenishmentConfirmEvent event){
        // Events whose isConfirm is false are ignored. A true one refetches the whole status-3
        // list instead of editing rows in place.
        if(event.isConfirm()){
            initData();
        }
    }

    @Override
    protected void initData() {
        // affiliationId ties the query to the current Agent, so getUser(Agent.class) must return a
        // user before this runs. goodsStatus "3" is the only thing that separates this tab's query
        // from the sibling tabs.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList")
                .params("affiliationId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("goodsStatus","3")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // The null check lets the callback run safely when no refresh layout has
                        // been set.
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
                .success(new SimpleSuccessImpl(){
                    @Override
                    public void onHandleSuccess(JSONObject object) {
                        // Only the "rows" array of the response is read. Each element becomes a
                        // ReplenishmentOrder, and the previous contents are discarded rather than
                        // appended to.
                        mAdapter.setNewData(JSON.parseArray(object.getString("rows"),ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentReplenishmentDetailDelegate detailDelegate = new AgentReplenishmentDetailDelegate();
                Bundle bundle = new Bundle();
                // The detail screen receives only the order id. For example, tapping position 2
                // stores mAdapter.getItem(2).getId() under "orderId".
                bundle.putString("orderId",mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                // The detail delegate is started through the parent delegate rather than through
                // this tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Unregistering mirrors the registration in init. EventBus throws if a subscriber is
        // registered twice, so this pairing is what lets init register again when the view is
        // rebuilt.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

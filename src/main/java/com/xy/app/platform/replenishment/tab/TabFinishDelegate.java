/*
 * Shows finished orders (goodsStatus "4") in a tab. initData fetches them from the shared
 * page-list endpoint and replaces the adapter's data with the parsed "rows". Unlike the other tabs
 * it subscribes to no EventBus events, so the add and arrival events that reload the other tabs
 * never reach it. Tapping a row opens the detail screen for that order.
 */
package com.xy.app.platform.replenishment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.replenishment.detail.AgentReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabFinishDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        return new AgentReplenishmentAdapter(R.layout.platform_item_agent_replenishment, new ArrayList<>());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // No EventBus registration here, and onDestroyView has nothing to unregister.
        super.init(savedInstanceState, rootView);
    }

    @Override
    protected void initData() {
        // The same endpoint as the other tabs, with only the goodsStatus value changed. The
        // spinner is guarded against a null refresh layout.
        RestClient.builder().delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/agency/pageList")
                .params("goodsStatus", "4")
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
                })
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject obj) {
                        // setNewData swaps in the whole parsed list, so the tab always shows the
                        // latest fetch only.
                        mAdapter.setNewData(JSON.parseArray(obj.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AgentReplenishmentDetailDelegate detailDelegate = new AgentReplenishmentDetailDelegate();
                Bundle bundle = new Bundle();
                // The detail screen receives only the order id under "orderId", not the whole
                // order object.
                bundle.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                // Pushed from the parent delegate so the detail screen replaces the whole tab
                // host, not just this page.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

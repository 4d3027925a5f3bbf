/*
 * Lists replenishment orders for the logged-in network user from the shared page-list endpoint,
 * filtered by goodsStatus "0", and opens an order's detail screen on tap. The base tab list takes
 * its adapter and click listener from the factory overrides and loads rows through initData, whose
 * response replaces the adapter data. This class registers no event subscriber, so a confirmation
 * made elsewhere does not reload it.
 */
package com.xy.app.network.replenishment.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.replenishment.NetworkReplenishmentAdapter;
import com.xy.app.network.replenishment.detail.NetworkReplenishmentDetailDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.domain.ReplenishmentOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabPendingDelegate extends TabListDelegate<ReplenishmentOrder> {

    @Override
    protected BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> setAdapter() {
        // Starts empty; initData later swaps in the parsed rows.
        return new NetworkReplenishmentAdapter(R.layout.item_network_replenishment, new ArrayList<ReplenishmentOrder>());
    }

    @Override
    protected void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/dlsbhd/agencyProcurementOrder/network/pageList")
                .params("affiliationId", UserManager.getInstance().getUser(Network.class).getId())
                .params("goodsStatus", "0")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Guarded because the callback can run when no refresh layout is set;
                        // onRequestEnd turns the spinner off again.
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
                    public void onHandleSuccess(JSONObject result) {
                        // "rows" holds the JSON array of orders; setNewData replaces rather than
                        // appends, so repeated loads do not duplicate rows.
                        mAdapter.setNewData(JSON.parseArray(result.getString("rows"), ReplenishmentOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                NetworkReplenishmentDetailDelegate detailDelegate = new NetworkReplenishmentDetailDelegate();
                Bundle bundle = new Bundle();
                // The tapped row's order id goes under the key "orderId".
                bundle.putString("orderId", mAdapter.getItem(position).getId());
                detailDelegate.setArguments(bundle);
                // Started from the parent delegate, so the detail screen is pushed onto the
                // parent's stack rather than inside this tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

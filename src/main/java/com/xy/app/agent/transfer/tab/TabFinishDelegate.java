/*
 * Lists the current agent's transfer orders with status "3" in a refreshable tab. It fetches them
 * in initData and replaces the adapter contents with the "rows" of the response. Tapping a row
 * opens the detail screen for that order on the parent container.
 */
package com.xy.app.agent.transfer.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.transfer.detail.BatteryTransferDetailDelegate;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.TransferOrder;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabFinishDelegate extends TabListDelegate<TransferOrder> {

    @Override
    protected void initData() {
        super.initData();
        // Queries by the logged-in Agent id. The status parameter is the only difference from the
        // sibling tabs, which send "1" and "2".
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/allot/leaseBatteryAllot/agencyPageList/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("status", "3")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Skips turning the spinner on when a pull-to-refresh has already started
                        // it. The null checks cover a refresh layout that is not bound.
                        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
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
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // "rows" is read as a JSON array string. setNewData replaces the list
                        // rather than appending to it, so repeated loads do not duplicate rows.
                        mAdapter.setNewData(JSON.parseArray(data.getString("rows"), TransferOrder.class));
                    }
                }).build().get();
    }

    @Override
    protected BaseQuickAdapter<TransferOrder, BaseViewHolder> setAdapter() {
        // Starts with an empty list; rows arrive only through the success callback.
        return new TransferTabItemAdapter(R.layout.agent_item_tansfer_tab_item,new ArrayList<TransferOrder>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TransferOrder order = (TransferOrder) adapter.getItem(position);
                BatteryTransferDetailDelegate detailDelegate = new BatteryTransferDetailDelegate();
                Bundle bundle = new Bundle();
                // The "order" key must match the one BatteryTransferDetailDelegate reads with
                // getParcelable.
                bundle.putParcelable("order",order);
                detailDelegate.setArguments(bundle);
                // Started from the parent delegate, so the detail screen goes on the container's
                // stack rather than the tab's own.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

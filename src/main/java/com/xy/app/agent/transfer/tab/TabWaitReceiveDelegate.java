/*
 * Lists the current agent's transfer orders with status "2" in a refreshable tab. It reloads them
 * through initData and swaps the adapter contents for the response's "rows". A tapped row opens
 * the order detail screen through the parent container, carrying the selected order as a parcel.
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

public class TabWaitReceiveDelegate extends TabListDelegate<TransferOrder> {

    @Override
    protected void initData() {
        super.initData();
        // Same endpoint as the other tabs, filtered by the logged-in Agent id. Here the status is
        // "2".
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/allot/leaseBatteryAllot/agencyPageList/{id}")
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .params("status", "2")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Shows the spinner only if it is not already spinning, for example after
                        // a pull-to-refresh. Both callbacks tolerate an unbound refresh layout.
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
                        // Parses the "rows" string into TransferOrder objects and replaces the
                        // whole list, so an empty array leaves the tab empty.
                        mAdapter.setNewData(JSON.parseArray(data.getString("rows"), TransferOrder.class));
                    }
                }).build().get();
    }

    @Override
    protected BaseQuickAdapter<TransferOrder, BaseViewHolder> setAdapter() {
        // Starts empty; content arrives only from the success callback.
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
                // The detail screen reads the order back under this exact "order" key.
                bundle.putParcelable("order",order);
                detailDelegate.setArguments(bundle);
                // Pushed on the parent container's stack, not inside this tab.
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

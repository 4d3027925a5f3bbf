/*
 * Lists the finished transfer orders, status "3", of the current user's network. initData fetches
 * the network's page list, shows the refresh indicator while the request runs and replaces the
 * adapter contents with the parsed "rows". Tapping an order parcels it into a new
 * OrderTransferDetailDelegate that is started through the parent delegate. It subscribes to no
 * confirm event, so its list changes only when initData runs again.
 */
package com.xy.app.network.order.transfer.tab;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.order.transfer.detail.OrderTransferDetailDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.TransferOrder;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

public class TabFinishDelegate extends TabListDelegate<TransferOrder> {

    @Override
    protected void initData() {
        super.initData();

        // The network id fills the {id} path placeholder, and the status parameter selects which
        // orders are returned.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/allot/leaseBatteryAllot/networkPageList/{id}")
                .params("id", UserManager.getInstance().getNetwork().getId())
                .params("status", "3")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        if (null != mRefreshLayout
                                && !mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        if (null != mRefreshLayout) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // The response object carries the orders as a JSON array under "rows".
                        // Parsing it and calling setNewData replaces the whole list, so no stale
                        // orders remain.
                        mAdapter.setNewData(JSON.parseArray(data.getString("rows"), TransferOrder.class));
                    }
                })
                .build()
                .get();
    }

    @Override
    protected BaseQuickAdapter<TransferOrder, BaseViewHolder> setAdapter() {
        return new TransferTabItemAdapter(R.layout.item_transfer_tab_item, new ArrayList<>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped order is passed under the key "order", which is the key
                // OrderTransferDetailDelegate reads. Starting through the parent delegate opens
                // the detail from the tab host.
                TransferOrder order = (TransferOrder) adapter.getItem(position);

                OrderTransferDetailDelegate detailDelegate = new OrderTransferDetailDelegate();
                Bundle bundle = new Bundle();
                bundle.putParcelable("order", order);
                detailDelegate.setArguments(bundle);
                getParentDelegate().start(detailDelegate);
            }
        };
    }
}

/*
 * Lists the stock per specification for one network, whose id arrives as the "networkId" argument
 * that TabNetworkStockDelegate sets. init sets up the list and sends one GET. On success the
 * response's "list" field is parsed into StockDetail rows that replace the adapter's data. The
 * page has no refresh control, so data loads only when init runs.
 */
package com.xy.app.agent.stock.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.StockDetail;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NetworkStockDetailDelegate extends TitleBarDelegate {
    RecyclerView mRecyclerView;
    NetworkStockDetailAdapter mAdapter;
    /**
     * Only seeds the adapter; the success callback gives the adapter a new list and leaves this
     * field unchanged.
     */
    List<StockDetail> mStockDetails = new ArrayList<>();
    @Override
    public void init(Bundle savedInstanceState, View contentView) {
        super.init(savedInstanceState, contentView);
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
    }

    private void initData() {
        String networkId = getArguments().getString("networkId");
        // A null or empty id shows a toast and skips the request, so the list stays empty.
        if(TextUtils.isEmpty(networkId)){
            ToastUtil.showShort(getContext(),"网点信息错误");
            return;
        }
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/selNetworkStock/{id}")
                .loader(getContext())
                .params("id",networkId)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        List<StockDetail> details = JSON.parseArray(data.getString("list"), StockDetail.class);
                        // setNewData replaces the whole list, so a repeated load never duplicates
                        // rows.
                        mAdapter.setNewData(details);
                    }
                })
                .build()
                .get();



    }

    private void initRecyclerView() {
        mAdapter = new NetworkStockDetailAdapter(R.layout.agent_item_stock_detail,mStockDetails);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_network_stock_detail;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.stock_detail);
    }
}

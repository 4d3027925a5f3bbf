/*
 * Shows the stock held at one network point, picked by the networkId argument, as a vertical list
 * with dividers. On init the list and its adapter are set up first, then a GET request fetches the
 * stock. Its success handler parses the response's list field into StockDetail objects and swaps
 * them into the adapter.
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

public class StockDetailDelegate extends TitleBarDelegate
{
    RecyclerView mRecyclerView;

    StockDetailAdapter mAdapter;

    /**
     * Backing list handed to the adapter when it is created; it stays empty until the response
     * replaces the adapter's data.
     */
    List<StockDetail> mStockDetails = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView)
    {
        super.init(savedInstanceState, rootView);
        // The adapter must exist before the request is sent, because the success callback writes
        // straight into mAdapter.
        initRecyclerView();
        initData();
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        // Must run before initRecyclerView, which sets the adapter and layout manager on
        // mRecyclerView.
        mRecyclerView = $(R.id.recycler_view);
    }

    private void initData()
    {
        String networkId = getArguments().getString("networkId");
        // A null or empty id stops here with a short toast and no request, so the list stays
        // empty.
        if (TextUtils.isEmpty(networkId))
        {
            ToastUtil.showShort(getContext(), "网点信息错误");
        }
        else
        {
            RestClient.builder()
                    .delegate(this)
                    .url("/api/app/account/agency/leaseAgency/selNetworkStock/{id}")
                    .loader(getContext())
                    .params("id", networkId)
                    .success(new SimpleSuccessImpl()
                    {
                        @Override
                        public void onHandleSuccess(JSONObject data)
                        {
                            // setNewData replaces the adapter's rows with the parsed list instead
                            // of appending to mStockDetails.
                            mAdapter.setNewData(JSON.parseArray(data.getString
                                    ("list"), StockDetail.class));
                        }
                    })
                    .build()
                    .get();
        }

    }

    private void initRecyclerView()
    {
        mAdapter = new StockDetailAdapter(R.layout.agent_item_stock_detail,
                mStockDetails);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration
                (getContext(), LinearLayoutManager.VERTICAL));

    }

    @Override
    public Object setLayout()
    {
        return R.layout.agent_delegate_stock_detail;
    }

    @Override
    protected String setTitleText()
    {
        return getString(R.string.stock_detail);
    }
}

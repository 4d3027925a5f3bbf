/*
 * Lists the networks that belong to the logged-in agent and opens a detail screen for the row that
 * is clicked. init starts the list request first and then builds the RecyclerView around an empty
 * list. The response parses the "networks" array, stores it in mNetworks and hands it to the
 * adapter with setNewData. A click passes the clicked Network as a Parcelable to
 * NetworkDetailDelegate.
 */
package com.xy.app.agent.network.management;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.domain.Network;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;

import java.util.ArrayList;
import java.util.List;

public class NetworkManagementDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;

    NetworkManagementAdapter mAdapter;

    /**
     * The list starts empty, so the adapter shows no rows until the response replaces this field.
     */
    List<Network> mNetworks = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // The request is asynchronous; its callback uses mAdapter, which initRecyclerView sets on
        // this same pass.
        initData();
        initRecyclerView();
    }

    private void initData() {
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/selNetworkList/{id}")
                .loader(getContext())
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mNetworks = JSON.parseArray(data.getString("networks"), Network.class);
                        mAdapter.setNewData(mNetworks);
                    }
                })
                .build()
                .get();
    }

    private void initRecyclerView() {
        mAdapter = new NetworkManagementAdapter(R.layout.agent_item_network, mNetworks);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetworkDetailDelegate detailDelegate = new NetworkDetailDelegate();
                Bundle bundle = new Bundle();
                // getItem returns the row's object from the adapter's current data, the list set
                // by setNewData. It is sent under "network", the key NetworkDetailDelegate reads.
                bundle.putParcelable("network", (Network) adapter.getItem(position));
                detailDelegate.setArguments(bundle);
                start(detailDelegate);
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_nework_management;
    }


    @Override
    protected String setTitleText() {
        return getString(R.string.network_management);
    }
}

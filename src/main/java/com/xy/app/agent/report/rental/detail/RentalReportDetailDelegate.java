/*
 * Shows the rental breakdown of one network, passed in by the list screen as a Parcelable under
 * "item". The network name and both totals are shown at once from that item, and the totals sit in
 * the list footer. A GET keyed by the item's id then returns the per-spec rows, which replace the
 * adapter's data. init must create the adapter and footer before initData, because initData writes
 * into footer views.
 */
package com.xy.app.agent.report.rental.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RentalReportNetworkDetailSubItem;
import com.xy.app.agent.domain.RentalReportNetworkSubItem;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RentalReportDetailDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    TextView mNetworkNameText;
    TextView mTodayRentText;
    TextView mTotalText;

    RentalReportDetailAdapter mAdapter;
    List<RentalReportNetworkDetailSubItem> mDetailItemList = new ArrayList<>();

    @Override
    protected String setTitleText() {
        return "租赁情况";
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_rental_report_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mNetworkNameText = (TextView) $(R.id.text_network_name);
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mAdapter = new RentalReportDetailAdapter(R.layout.agent_item_rental_report_network_detail, mDetailItemList);
        // Header and footer stay around the data rows; setNewData later replaces only the rows
        // between them.
        mAdapter.addHeaderView(LayoutInflater.from(getContext()).inflate(R.layout.agent_header_rental_report_network, null));
        mAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.agent_foot_rental_report_network, null));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // These two views live in the footer, not the fragment's layout, so they are looked up
        // from the footer layout after addFooterView.
        mTodayRentText = mAdapter.getFooterLayout().findViewById(R.id.text_today_rent);
        mTotalText = mAdapter.getFooterLayout().findViewById(R.id.text_total);
    }

    private void initData() {
        // Relies on getArguments returning the Bundle set by the list screen.
        final RentalReportNetworkSubItem item = getArguments().getParcelable("item");
        // Without an item the screen shows a toast and stops: the list stays empty and no request
        // is made.
        if (item == null) {
            ToastUtil.showShort("门店数据缺失");
            return;
        }
        mNetworkNameText.setText(item.getNetworkName());
        // The totals come from the passed item rather than the detail response, so they appear
        // even before the request returns.
        mTodayRentText.setText(String.valueOf(item.getNowRent()));
        mTotalText.setText(String.valueOf(item.getNumber()));

        // No request callbacks are set here, so this screen shows no loading indicator while
        // fetching.
        RestClient.builder()
                .url("/api/app/account/agency/leaseAgency/networkRentStatistics/{networkId}")
                .params("networkId", item.getId())
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject) {
                        // Replaces the field with the newly parsed list and hands it to the
                        // adapter.
                        mDetailItemList = JSON.parseArray(jsonObject.getString("list"), RentalReportNetworkDetailSubItem.class);
                        mAdapter.setNewData(mDetailItemList);
                    }
                })
                .build()
                .get();
    }
}

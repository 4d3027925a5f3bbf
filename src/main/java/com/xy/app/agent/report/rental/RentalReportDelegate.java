/*
 * Shows the logged-in agent's rental statistics per network, with two totals above a list of
 * networks. init wires pull-to-refresh, then the list and its adapter over a shared item list, and
 * last starts the first load. Both the first load and each swipe send the same GET; its success
 * handler writes the totals and replaces the adapter's data with the parsed list. Tapping a row
 * puts that row's item in a Bundle under "item" and opens the detail screen, which reads it back
 * under the same key.
 */
package com.xy.app.agent.report.rental;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RentalReportNetworkSubItem;
import com.xy.app.agent.report.rental.detail.RentalReportDetailDelegate;
import com.xy.basebusiness.common.JSONObjectSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;
import java.util.List;

public class RentalReportDelegate extends TitleBarDelegate {

    /**
     * Assigned in findViews; the init steps and network callbacks dereference them, so they rely
     * on findViews having run first.
     */
    SwipeRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    TextView mTotalTodayRentalNum;
    TextView mTotalAccumulateRentalNum;

    RentalReportAdapter mAdapter;
    /**
     * Starts empty and is handed to the adapter; each successful load assigns a newly parsed list,
     * which is then passed to setNewData.
     */
    List<RentalReportNetworkSubItem> mReportNetworkSubItemList = new ArrayList<>();

    @Override
    protected String setTitleText() {
        return "租赁情况";
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_rental_report;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRefreshLayout = (SwipeRefreshLayout) $(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mTotalTodayRentalNum = (TextView) $(R.id.text_total_today_rental_num);
        mTotalAccumulateRentalNum = (TextView) $(R.id.text_total_accumulate_rental_num);
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initRefreshLayout();
        initRecycleView();
        // Runs last because its callbacks use the refresh layout and adapter set up by the two
        // calls above.
        initData();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe repeats the same request; onRequestEnd later clears the spinner the
                // gesture turned on.
                initData();
            }
        });
    }

    private void initRecycleView() {
        mAdapter = new RentalReportAdapter(R.layout.agent_item_rental_report_network, mReportNetworkSubItemList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position comes from the adapter, so this reads the adapter's current
                // data, which is the last parsed list.
                RentalReportNetworkSubItem subItem = (RentalReportNetworkSubItem) adapter.getItem(position);
                Bundle args = new Bundle();
                // Stored with putParcelable, so the item type is Parcelable;
                // RentalReportDetailDelegate reads it back under the key "item".
                args.putParcelable("item", subItem);
                RentalReportDetailDelegate detailDelegate = new RentalReportDetailDelegate();
                detailDelegate.setArguments(args);
                start(detailDelegate);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {

        // The {angecyId} placeholder and the params key share one name; its value is the id of the
        // current Agent user.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/networkRentStatisticsList/{angecyId}")
                .params("angecyId", UserManager.getInstance().getUser(Agent.class).getId())
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // On a swipe the spinner is already showing, so it is only switched on
                        // here for loads started from init.
                        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onRequestEnd() {
                        // Clears the spinner for either kind of load.
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                    }
                })
                .success(new JSONObjectSuccessImpl() {
                    @Override
                    protected void onHandleSuccess(JSONObject jsonObject) {
                        // fastjson getInteger yields null for a missing key, which String.valueOf
                        // then shows as the text "null".
                        mTotalTodayRentalNum.setText(String.valueOf(jsonObject.getInteger("todayRent")));
                        mTotalAccumulateRentalNum.setText(String.valueOf(jsonObject.getInteger("total")));
                        // The parsed list replaces the field rather than being copied into the old
                        // list.
                        mReportNetworkSubItemList = JSON.parseArray(jsonObject.getString("list"), RentalReportNetworkSubItem.class);
                        mAdapter.setNewData(mReportNetworkSubItemList);
                    }
                })
                .build()
                .get();
    }
}

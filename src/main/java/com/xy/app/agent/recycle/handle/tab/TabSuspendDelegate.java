/*
 * Pending-batteries list: fetches this agent's batteries awaiting handling and shows them with a
 * highlighted total. Three bottom buttons open the scan screen for inbound, overhaul or scrap
 * handling. The chosen type travels to RecycleHandleScanDelegate in its arguments under
 * BUNDLE_KEY_TYPE, and that screen is started from the parent delegate rather than from this tab
 * page. Loading follows TabListDelegate's hooks: initData issues the request, setAdapter supplies
 * the row adapter, and the refresh indicator tracks the request's start and end.
 */
package com.xy.app.agent.recycle.handle.tab;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleOrder;
import com.xy.app.agent.domain.RecycleOrderItem;
import com.xy.app.agent.recycle.handle.RecycleHandleConstants;
import com.xy.app.agent.recycle.scan.RecycleHandleScanDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.tab.TabListDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;

import java.util.ArrayList;

/**
 * 待处置电池
 */
public class TabSuspendDelegate extends TabListDelegate<RecycleOrderItem>{

    /**
     * Shows the highlighted "total" line; it is filled only when a response parses to a non-null
     * order.
     */
    TextView mTotalTv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        mTotalTv = (TextView) $(R.id.tv_total);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Each button passes its own type code, so the scan screen knows which handling to
        // perform.
        $(R.id.rl_bottom_inbound, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanDelegate(RecycleHandleConstants.HANDLE_TYPE_INBOUND);
            }
        });
        $(R.id.rl_bottom_overhaul, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanDelegate(RecycleHandleConstants.HANDLE_TYPE_OVERHAUL);
            }
        });
        $(R.id.rl_bottom_scrap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScanDelegate(RecycleHandleConstants.HANDLE_TYPE_SCARP);
            }
        });

    }

    /**
     * Builds the scan screen with the handling type as its only argument; for example, the
     * overhaul button passes "3".
     */
    private void startScanDelegate(String type) {
        RecycleHandleScanDelegate scanDelegate = new RecycleHandleScanDelegate();
        Bundle bundle = new Bundle();
        bundle.putString(RecycleHandleConstants.BUNDLE_KEY_TYPE, type);
        scanDelegate.setArguments(bundle);
        getParentDelegate().start(scanDelegate);
    }

    @Override
    protected void initData() {
        // Queries status "1" for the signed-in agent; the handled sub-lists use the same endpoint
        // with statuses "2" to "5". Requires a logged-in Agent, because its id is read directly.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/dcgl/hsd/batteryRecycleOrder/recycleBatteryQuery")
                .params("agencyId", UserManager.getInstance().getUser(Agent.class).getId())
                .params("status","1")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // onRequestStart and onRequestEnd bracket the call so the refresh
                        // indicator shows only while this query runs; the null check covers a
                        // missing refresh layout.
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
                    public void onHandleSuccess(JSONObject data) {
                        // A null parse result leaves the total and the list as they were.
                        RecycleOrder recycleOrder = data.toJavaObject(RecycleOrder.class);
                        if (recycleOrder != null) {
                            String prefix = "总计：";
                            String count = String.valueOf(recycleOrder.getTotal());
                            String suffix = "组";
                            SpannableStringBuilder builder = new SpannableStringBuilder(prefix + count + suffix);
                            // Only the count is colored: for a total of 12, the text is "总计：12组"
                            // and the span covers characters 3 to 5.
                            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main)), prefix.length(), prefix.length() + count.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            mTotalTv.setText(builder);
                            // Replaces the adapter's rows wholesale with the fetched items.
                            mAdapter.setNewData(recycleOrder.getItemList());
                        }
                    }
                })
                .build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_recycle_tab_suspend;
    }

    @Override
    protected BaseQuickAdapter<RecycleOrderItem, BaseViewHolder> setAdapter() {
        return new RecycleHandleItemAdapter(R.layout.agent_item_recycle_handle, new ArrayList<RecycleOrderItem>());
    }

    @Override
    protected BaseQuickAdapter.OnItemClickListener setOnItemClickListener() {
        return null;
    }

}

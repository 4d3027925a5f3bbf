/*
 * Shows the home tab: agency figures, a badge on the battery-inbound shortcut, and a grid of eight
 * shortcuts to other screens. Each time the tab becomes visible, it checks for a stored Agent.
 * With no Agent it starts login; otherwise it shows the agency name and fetches the index figures.
 * Pull-to-refresh sends the same request with spinner callbacks. Both requests hand the JSON to
 * handleIndexData, which stores the numbers and writes them into the views. In init, the shortcut
 * views are created before the badges are bound to two of them, so that order must hold. Every
 * screen opens through the parent delegate.
 */
package com.xy.app.agent.main.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.xy.app.agent.R;
import com.xy.app.agent.inbound.BatteryInboundDelegate;
import com.xy.app.agent.network.management.NetworkManagementDelegate;
import com.xy.app.agent.recycle.handle.tab.RecycleHandleDelegate;
import com.xy.app.agent.recycle.order.RecycleOrderDelegate;
import com.xy.app.agent.recycle.statistics.BatteryRecycleStatisticsDelegate;
import com.xy.app.agent.recycle.tab.BatteryRecycleDelegate;
import com.xy.app.agent.replenishment.agent.AgentReplenishmentDelegate;
import com.xy.app.agent.replenishment.network.NetworkReplenishmentDelegate;
import com.xy.app.agent.report.rental.RentalReportDelegate;
import com.xy.app.agent.stock.StockDelegate;
import com.xy.app.agent.transfer.tab.BatteryTransferTabContainerDelegate;
import com.xy.basebusiness.common.DataHandler;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.NumberUtil;

import q.rorbin.badgeview.QBadgeView;

import qiu.niorgai.StatusBarCompat;

/**
 * Implements the click listener itself so one handler serves every generated shortcut, told apart
 * by view id.
 */
public class IndexDelegate extends BottomItemDelegate implements View.OnClickListener {

    TextView mTitleText;
    SwipeRefreshLayout mRefreshLayout;
    TextView mIncomeText;
    TextView mStockedBatteriesNumText;
    TextView mTodayRentNumText;
    TextView mAccumulateRentNumText;
    TextView mRecycleStatisticsNumText;
    TextView mWaitRecycleNumText;
    FlexboxLayout mNavigationFLayout;
    TextView mDistributedBatteriesNumText;
    /**
     * Unlike the other views, these two are assigned in initNavigation, because their views exist
     * only after the shortcuts are added.
     */
    TextView mStockManagementText;
    TextView mBatteryInboundText;

    /**
     * The three arrays are parallel: index i gives the icon, title and view id of the i-th
     * shortcut. The loop bounds only on this array, so the other two must be at least as long.
     */
    private int[] navigationDrawableArray = new int[]{
            R.drawable.home_network_management,
            R.drawable.home_stock_management,
            R.drawable.home_network_replenishment,
            R.drawable.home_my_replenishment,
            R.drawable.home_battery_inbound,
            R.drawable.home_battery_recycle,
            R.drawable.home_recycle_handle,
            R.drawable.home_battery_transfer};
    private int[] navigationTitleArray = new int[]{
            R.string.network_management,
            R.string.stock_management,
            R.string.network_replenishment,
            R.string.my_replenishment,
            R.string.battery_inbound,
            R.string.battery_recycle,
            R.string.recycle_handle,
            R.string.battery_transfer};

    /**
     * These ids let onClick tell the shortcuts apart and let initNavigation look up two of them
     * for badges.
     */
    private int[] navigationIdArray = new int[]{
            R.id.text_network_management,
            R.id.text_stock_management,
            R.id.text_network_replenishment,
            R.id.text_my_replenishment,
            R.id.text_battery_inbound,
            R.id.text_battery_recycle,
            R.id.text_recycle_handle,
            R.id.text_battery_transfer};

    /**
     * Last figures received from the index request, written only in handleIndexData.
     */
    private double mMoney;
    private int mDistributionNum;
    private int mStockedBatteriesNum;
    private int mWaitInboundNum;
    private int mRecycleNum;
    private int mWaitRecycleNum;

    QBadgeView mStockManagementBadgeView, mBatteryInboundBadgeView;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplied on every visibility, because other screens opened from here may change the
        // status bar.
        StatusBarCompat.translucentStatusBar(getActivity(), true);
        Agent agent = UserManager.getInstance().getUser(Agent.class);
        // A missing Agent means no logged-in user, so initData is skipped; it would dereference
        // the agent's id.
        if (agent == null) {
            getParentDelegate().start(new LoginDelegate());
        } else {
            mTitleText.setText(agent.getAgencyName());
            // Fetching on every visibility refreshes the figures when the user returns from
            // another screen.
            initData();
        }
    }

    private void initData() {
        // This request has no start or end callbacks, so the refresh spinner is not shown;
        // otherwise it matches the pull-to-refresh request.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/account/agency/leaseAgency/index/{id}")
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        handleIndexData(data);
                    }
                }).build()
                .get();
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_index;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // initBadgeView binds to views created by initNavigation. Reversing the calls would bind
        // the badges to null targets.
        super.init(savedInstanceState, rootView);
        initNavigation();
        initBadgeView();
        initRefreshLayout();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The shortcut views are not looked up here; they are created later in initNavigation.
        mRecycleStatisticsNumText = $(R.id.text_recycle_statistics_num);
        mWaitRecycleNumText = $(R.id.text_wait_recycle_num);
        mNavigationFLayout = $(R.id.flex_navigation);
        mIncomeText = $(R.id.text_income);
        mStockedBatteriesNumText = $(R.id.text_stocked_batteries_num);
        mDistributedBatteriesNumText = $(R.id.text_distributed_batteries_num);
        mTitleText = $(R.id.text_title);
        mTodayRentNumText = $(R.id.text_today_rent_num);
        mAccumulateRentNumText = $(R.id.text_accumulate_rent_num);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.rl_recycle_statistics, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new BatteryRecycleStatisticsDelegate());
            }
        });

        // This tile and the accumulated-rent tile both open the same rental report screen.
        $(R.id.rl_today_rent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new RentalReportDelegate());
            }
        });

        $(R.id.rl_accumulate_rent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getParentDelegate().start(new RentalReportDelegate());
            }
        });
    }

    private void initNavigation() {
        // Each item is a quarter of the screen wide, so four fit per row and the eight items form
        // two rows; on a 1080 px wide screen each is 270 px. One params object is passed to every
        // addView.
        final FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DimenUtil.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < navigationDrawableArray.length; i++) {
            TextView textView = new TextView(getContext());
            // The id must be set before the view is added, so that onClick and the lookups below
            // can find it.
            textView.setId(navigationIdArray[i]);
            textView.setOnClickListener(this);
            textView.setTextColor(getResources().getColor(R.color.home_text_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
            textView.setCompoundDrawablePadding(DimenUtil.dip2Px(6));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DimenUtil.dip2Px(18), 0, 0);
            textView.setText(getResources().getString(navigationTitleArray[i]));
            // Places the icon above the title at its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(navigationDrawableArray[i]), null, null);
            // Adding at index i keeps the array order, with each shortcut placed before any
            // children the layout already had.
            mNavigationFLayout.addView(textView, i, layoutParams);
        }

        // Found by the ids set in the loop above; these become the badge targets.
        mStockManagementText = $(R.id.text_stock_management);
        mBatteryInboundText = $(R.id.text_battery_inbound);
    }

    /**
     * 初始化角标
     */
    private void initBadgeView() {
        // Both badges sit at the top-end corner of their shortcut, shifted by 16 and 10; the true
        // flag makes QBadgeView read those offsets as dp.
        mStockManagementBadgeView = new QBadgeView(getContext());
        mStockManagementBadgeView.bindTarget(mStockManagementText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 10, true);

        mBatteryInboundBadgeView = new QBadgeView(getContext());
        mBatteryInboundBadgeView.bindTarget(mBatteryInboundText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 10, true);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.main);
        // Repeats the initData request but adds start and end callbacks to drive the spinner, so a
        // pull always ends with the spinner hidden once the request finishes.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RestClient.builder()
                        .delegate(IndexDelegate.this)
                        .url("/api/app/account/agency/leaseAgency/index/{id}")
                        .params(DataHandler.getCommonParameters())
                        .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                        .request(new IRequest() {
                            @Override
                            public void onRequestStart() {
                                // The null checks skip the spinner update if the field is unset
                                // when a callback arrives.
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
                                handleIndexData(data);
                            }
                        }).build()
                        .get();
            }
        });
    }

    /**
     * getDouble and getInteger return boxed values, so a missing key among these six throws a
     * NullPointerException when unboxed into the int and double fields.
     */
    private void handleIndexData(JSONObject data) {
        mMoney = data.getDouble("money");
        mDistributionNum = data.getInteger("distributionNum");
        mStockedBatteriesNum = data.getInteger("stock");
        mWaitInboundNum = data.getInteger("waitInboundNum");
        mRecycleNum = data.getInteger("recycleSum");
        mWaitRecycleNum = data.getInteger("waitRecycleSum");

        mIncomeText.setText(NumberUtil.amountFormat(mMoney));
        mStockedBatteriesNumText.setText(String.valueOf(mStockedBatteriesNum));
        mDistributedBatteriesNumText.setText(String.valueOf(mDistributionNum));
        // Only the inbound shortcut receives a count here: the number of batteries waiting to be
        // inbounded.
        mBatteryInboundBadgeView.setBadgeNumber(mWaitInboundNum);
        mRecycleStatisticsNumText.setText(String.valueOf(mRecycleNum));
        mWaitRecycleNumText.setText(String.valueOf(mWaitRecycleNum));
        // These two values stay boxed and go through String.valueOf(Object), so a missing key
        // shows the text "null" instead of throwing.
        mTodayRentNumText.setText(String.valueOf(data.getInteger("todayRent")));
        mAccumulateRentNumText.setText(String.valueOf(data.getInteger("total")));
    }

    @Override
    public void onClick(View v) {
        // The id comes from navigationIdArray via initNavigation. Ids that match no branch fall
        // through with no action.
        final int id = v.getId();

        if (id == R.id.text_network_management) {
            getParentDelegate().start(new NetworkManagementDelegate());
        } else if (id == R.id.text_battery_inbound) {
            getParentDelegate().start(new BatteryInboundDelegate());
        } else if (id == R.id.text_stock_management) {
            getParentDelegate().start(new StockDelegate());
        } else if (id == R.id.text_my_replenishment) {
            getParentDelegate().start(new AgentReplenishmentDelegate());
        } else if (id == R.id.text_network_replenishment) {
            getParentDelegate().start(new NetworkReplenishmentDelegate());
        } else if (id == R.id.text_recycle_order) {
            getParentDelegate().start(new RecycleOrderDelegate());
        } else if (id == R.id.text_battery_recycle) {
            getParentDelegate().start(new BatteryRecycleDelegate());
        } else if (id == R.id.text_recycle_handle) {
            getParentDelegate().start(new RecycleHandleDelegate());
        } else if (id == R.id.text_battery_transfer) {
            getParentDelegate().start(new BatteryTransferTabContainerDelegate());
        }
    }
}

/*
 * Builds the home tab: a grid of eight navigation entries, three of them with red count badges,
 * plus summary figures for income, stocked batteries and leased batteries. init creates the
 * entries and the badges and wires pull-to-refresh. Each time the tab becomes visible,
 * onSupportVisible either sends the user to login when no network is stored, or shows the network
 * name and loads the figures. The load and the refresh both send a GET to the network index
 * endpoint and write the response into fields and views in the same way. Clicks on an entry are
 * routed by view id in onClick, and each opens its page through the parent delegate.
 */
package com.xy.app.network.main.index;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.inbound.BatteryInboundDelegate;
import com.xy.app.network.invite.InvitePrizeNewDelegate;
import com.xy.app.network.order.check.OrderCheckedDelegate;
import com.xy.app.network.order.handle.OrderPendingDelegate;
import com.xy.app.network.order.quota.QuotaPurchaseDelegate;
import com.xy.app.network.rental.BatteryRentalDelegate;
import com.xy.app.network.replenishment.NetworkReplenishmentDelegate;
import com.xy.app.network.stock.BatteryStockDelegate;
import com.xy.app.network.used.tab.DisusedBatteryManagerDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.NumberUtil;

import q.rorbin.badgeview.QBadgeView;

import qiu.niorgai.StatusBarCompat;

/**
 * 首页
 */
public class IndexDelegate extends BottomItemDelegate implements View.OnClickListener {

    FlexboxLayout mNavigationFLayout;//首页底部导航

    ImageView mAdvertising;//广告图

    TextView mIncomeText;//本月收益

    TextView mStockedBatteriesNumText;//库存电池数量

    TextView mLeasedBatteriesNumText;//租出电池数量

    /**
     * 首页BottomNavigation数据绘制Drawable
     */
    private int[] navigationDrawableArray = {
            R.drawable.battery_rental_home,
            R.drawable.pending_orders_home,
            R.drawable.tested_battery_home,
            R.drawable.used_battery_management,
            R.drawable.battery_storage_home,
            R.drawable.stock_situation_home,
            R.drawable.purchase_home,
            R.drawable.home_my_replenishment
    };

    /**
     * 首页BottomNavigation文本数据
     */
    private int[] navigationTitleArray = {
            R.string.battery_rental,
            R.string.pending_orders,
            R.string.tested_battery,
            R.string.disused_battery_management,
            R.string.battery_storage,
            R.string.stock_situation,
            R.string.quota_purchase,
            R.string.my_replenishment
    };

    /**
     * 首页BottomNavigationId数据
     */
    private int[] navigationIdArray = {
            R.id.text_battery_rental,
            R.id.text_pending_orders,
            R.id.text_battery_check,
            R.id.text_disused_battery_management,
            R.id.text_battery_inbound,
            R.id.text_battery_stock,
            R.id.text_quota_purchase,
            R.id.text_my_replenishment
    };

    /**
     * 导航加载适配器
     */
    private NavigationRecyclerViewAdapter mNavigationAdapter;

    /**
     * 订单管理微标
     */
    QBadgeView mPendingOrdersBadgeView;

    /**
     * 电池检测微标
     */
    QBadgeView mBatteryCheckBadgeView;

    /**
     * 电池入库微标
     */
    QBadgeView mBatteryInboundBadgeView;

    /**
     * 正在处理订单数量
     */
    private int mDealOrderNum;
    /**
     * 等待质检数量
     */
    private int mWaitCheckNum;
    /**
     * 等待入库数量
     */
    private int mWaitInboundNum;
    /**
     * 订单管理
     */
    TextView mPendingOrdersText;
    /**
     * 电池检测
     */
    TextView mBatteryCheckText;
    /**
     * 电池入库
     */
    TextView mBatteryInboundText;
    /**
     * 下拉刷新
     */
    SwipeRefreshLayout mRefreshLayout;
    /**
     * 标题
     */
    TextView mTitleText;

    @Override
    public Object setLayout() {
        // The returned layout must contain every id that findViews and setViewListener look up.
        return R.layout.network_delegate_index;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // Order matters: initNavigation needs mNavigationFLayout from findViews, and initBadgeView
        // binds to the text views that initNavigation creates and then looks up.
        super.init(savedInstanceState, rootView);
        initNavigation();
        initBadgeView();
        initRefreshLayout();
    }

    @Override
    protected void findViews() {
        super.findViews();
        // $ looks the view up by id; all later code assumes these fields are non-null.
        mNavigationFLayout = $(R.id.flex_navigation);
        mAdvertising = $(R.id.advertising);
        mIncomeText = $(R.id.text_income);
        mStockedBatteriesNumText = $(R.id.text_stocked_batteries_num);
        mLeasedBatteriesNumText = $(R.id.text_leased_batteries_num);
        mTitleText = $(R.id.text_title);
        mRefreshLayout = $(R.id.refresh_layout);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        //邀请传单的点击事件
        $(R.id.advertising, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages are started from the parent delegate, the bottom-tab container, rather
                // than from this tab.
                getParentDelegate().start(new InvitePrizeNewDelegate());
            }
        });
        // 已出租 租出电池的跳转
        $(R.id.rl_leased_battery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryStockDelegate batteryStockDelegate = new BatteryStockDelegate();
                Bundle bundle = new Bundle();
                // index 1 is the leased-battery variant of the stock page; the stocked-battery box
                // below passes 0, and the stock entry in onClick passes no index at all.
                bundle.putInt("index", 1);
                batteryStockDelegate.setArguments(bundle);
                getParentDelegate().start(batteryStockDelegate);
            }
        });
        // 未出租  库存电池
        $(R.id.rl_unleased_battery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryStockDelegate batteryStockDelegate = new BatteryStockDelegate();
                Bundle bundle = new Bundle();
                bundle.putInt("index", 0);
                batteryStockDelegate.setArguments(bundle);
                getParentDelegate().start(batteryStockDelegate);
            }
        });
    }

    /**
     * 初始化首页底部导航
     * */
    private void initNavigation() {
        // A single LayoutParams instance is passed to every addView, so each entry is a quarter of
        // the screen width wide and content high.
        ViewGroup.LayoutParams itemLayoutParams = new FlexboxLayout.LayoutParams(DimenUtil.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The three arrays are parallel: index i ties one drawable, one title and one id together.
        // The loop is bounded by the drawable array, so the other two must have at least as many
        // entries.
        for (int i = 0; i < navigationDrawableArray.length; i++) {
            TextView itemTextView = new TextView(getContext());
            // The id assigned here is what onClick matches on and what the $ lookups after the
            // loop find.
            itemTextView.setId(navigationIdArray[i]);
            itemTextView.setOnClickListener(this);
            itemTextView.setTextColor(getResources().getColor(R.color.home_text_black));
            itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
            itemTextView.setCompoundDrawablePadding(DimenUtil.dip2Px(6));
            itemTextView.setGravity(Gravity.CENTER);
            itemTextView.setPadding(0, DimenUtil.dip2Px(18), 0, 0);
            itemTextView.setText(getResources().getString(navigationTitleArray[i]));
            itemTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(navigationDrawableArray[i]), null, null);
            // Passing i as the index inserts each entry at position i, keeping the arrays' order
            // ahead of any children the layout already holds.
            mNavigationFLayout.addView(itemTextView, i, itemLayoutParams);
        }
        // These lookups only succeed after the loop, because the ids exist only once the entries
        // have been added.
        mPendingOrdersText = $(R.id.text_pending_orders);
        mBatteryCheckText = $(R.id.text_battery_check);
        mBatteryInboundText = $(R.id.text_battery_inbound);
    }

    /**
     * 加载微标
     */
    private void initBadgeView() {
        // Each badge is attached to its text view in the top-right corner with a 16/10 dp offset
        // (the true flag means dp units). It stays hidden until setBadgeNumber gets a non-zero
        // count.
        mPendingOrdersBadgeView = (QBadgeView) new QBadgeView(getContext())
                .bindTarget(mPendingOrdersText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 10, true);
        mBatteryCheckBadgeView = (QBadgeView) new QBadgeView(getContext())
                .bindTarget(mBatteryCheckText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 10, true);
        mBatteryInboundBadgeView = (QBadgeView) new QBadgeView(getContext())
                .bindTarget(mBatteryInboundText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(16, 10, true);
    }

    private void initRefreshLayout() {
        // A pull starts a request that is identical to initData's. This version also drives the
        // spinner through onRequestStart and onRequestEnd. Any change to how the response is
        // parsed or shown must be made in both places.
        mRefreshLayout.setColorSchemeResources(R.color.main);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RestClient.builder()
                        .delegate(IndexDelegate.this)
                        .url("/api/app/network/index/{id}")
                        .params(DataHandler.getCommonParameters())
                        .params("id", UserManager.getInstance().getNetwork().getId())
                        .request(new IRequest() {
                            @Override
                            public void onRequestStart() {
                                // The spinner is toggled only while the layout field is still set,
                                // so the callbacks never dereference a null reference.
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
                            public void onHandleSuccess(JSONObject object) {
                                //账户余额
                                mMoney = object.getDouble("money");
                                //库存电池
                                mStockedBatteriesNum = object.getInteger("stock");
                                //租出电池
                                mLeasedBatteriesNum = object.getInteger("rent_over");
                                //正在处理订单
                                mDealOrderNum = object.getInteger("deal_order");
                                //待质检数量
                                mWaitCheckNum = object.getInteger("waitCheckNum");
                                //待入库数量
                                mWaitInboundNum = object.getInteger("waitInboundNum");

                                //本月收益
                                mIncomeText.setText(NumberUtil.amountFormat(mMoney));
                                //库存电池数量
                                mStockedBatteriesNumText.setText(String.valueOf(mStockedBatteriesNum));
                                //租借电池数量
                                mLeasedBatteriesNumText.setText(String.valueOf(mLeasedBatteriesNum));
                                //正在处理订单QBadgeView数量
                                mPendingOrdersBadgeView.setBadgeNumber(mDealOrderNum);
                                //待质检数量
                                mBatteryCheckBadgeView.setBadgeNumber(mWaitCheckNum);
                                //待入库数量
                                mBatteryInboundBadgeView.setBadgeNumber(mWaitInboundNum);
                            }
                        })
                        .build()
                        .get();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every return to this tab, not only on first creation, so the status bar and the
        // data are refreshed each time.
        StatusBarCompat.translucentStatusBar(getActivity(), true);
        Network network = UserManager.getInstance().getNetwork();
        // Without a stored network there is no id for the request, so login is opened instead of
        // loading data.
        if (network == null) {
            getParentDelegate().start(new LoginDelegate());
        } else {
            mTitleText.setText(network.getNetworkName());
            initData();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 网络数据，text文本View数据
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 用户余额
     */
    private double mMoney;
    /**
     * 库存电池数量
     */
    private int mStockedBatteriesNum;
    /**
     * 租赁电池数量
     */
    private int mLeasedBatteriesNum;

    private void initData() {
        // The path placeholder {id} is given through params("id", ...). The network id comes from
        // UserManager, which onSupportVisible has just checked to be non-null. On success the six
        // values are stored in fields and then shown: income as a formatted amount, the stock
        // counts as plain numbers, and the three pending counts as badge numbers.
        RestClient.builder()
                .delegate(IndexDelegate.this)
                .url("/api/app/network/index/{id}")
                .params(DataHandler.getCommonParameters())
                .params("id", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject object) {
                        //账户余额
                        mMoney = object.getDouble("money");
                        //库存电池
                        mStockedBatteriesNum = object.getInteger("stock");
                        //租出电池
                        mLeasedBatteriesNum = object.getInteger("rent_over");
                        //正在处理订单
                        mDealOrderNum = object.getInteger("deal_order");
                        //待质检数量
                        mWaitCheckNum = object.getInteger("waitCheckNum");
                        //待入库数量
                        mWaitInboundNum = object.getInteger("waitInboundNum");

                        //本月收益
                        mIncomeText.setText(NumberUtil.amountFormat(mMoney));
                        //库存电池数量
                        mStockedBatteriesNumText.setText(String.valueOf(mStockedBatteriesNum));
                        //租借电池数量
                        mLeasedBatteriesNumText.setText(String.valueOf(mLeasedBatteriesNum));
                        //正在处理订单QBadgeView数量
                        mPendingOrdersBadgeView.setBadgeNumber(mDealOrderNum);
                        //待质检数量
                        mBatteryCheckBadgeView.setBadgeNumber(mWaitCheckNum);
                        //待入库数量
                        mBatteryInboundBadgeView.setBadgeNumber(mWaitInboundNum);
                    }
                })
                .build()
                .get();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 业务梳理，代码执行
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        // The ids compared here are the ones in navigationIdArray. An entry added to the arrays
        // without a branch here does nothing when tapped.
        int id = v.getId();
        if (id == R.id.text_battery_rental) {
            // 电池出租
            getParentDelegate().start(new BatteryRentalDelegate());
        } else if (id == R.id.text_pending_orders) {
            // 订单管理
            getParentDelegate().start(new OrderPendingDelegate());
        } else if (id == R.id.text_battery_check) {
            // 电池检测
            getParentDelegate().start(new OrderCheckedDelegate());
        } else if (id == R.id.text_disused_battery_management) {
            // 废旧电池管理
            getParentDelegate().start(new DisusedBatteryManagerDelegate());
        } else if (id == R.id.text_battery_inbound) {
            // 电池入库
            getParentDelegate().start(new BatteryInboundDelegate());
        } else if (id == R.id.text_battery_stock) {
            // 库存情况
            getParentDelegate().start(new BatteryStockDelegate());
        } else if (id == R.id.text_quota_purchase) {
            // 配额购买
            getParentDelegate().start(new QuotaPurchaseDelegate());
        } else if (id == R.id.text_my_replenishment) {
            // 电池补货
            getParentDelegate().start(new NetworkReplenishmentDelegate());
        }
    }
}

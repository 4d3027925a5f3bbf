/*
 * Home tab that builds three navigation items into a flexbox and hangs a badge on the battery
 * purchase item. Each time the tab becomes visible, it fetches today's profit and battery counts
 * into three text views. findViews fills the view fields. init then runs initNavigation before
 * initBadgeView, because the badge binds to mBatteryPurchaseText, which is only looked up once the
 * navigation text view carrying that id exists. Only the replenishment item reacts to clicks,
 * starting a new screen through the parent delegate.
 */
package com.xy.app.platform.main.index;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.xy.app.platform.R;
import com.xy.app.platform.replenishment.tab.AgentReplenishmentDelegate;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.baselibrary.delegate.bottom.BottomItemDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.NumberUtil;

import q.rorbin.badgeview.QBadgeView;

import qiu.niorgai.StatusBarCompat;

public class IndexDelegate extends BottomItemDelegate implements View.OnClickListener {

    FlexboxLayout mNavigationFLayout;
    TextView mIncomeText;
    TextView mStockedBatteriesNumText;
    TextView mLeasedBatteriesNumText;
    TextView mTitleText;
    /**
     * Not set in findViews; initNavigation assigns it after creating the item with the matching
     * id.
     */
    TextView mBatteryPurchaseText;

    QBadgeView mBatteryPurchaseBadgeView;

    private double mMoney;
    private int mStockedBatteriesNum;
    private int mLeasedBatteriesNum;

    /**
     * The three arrays are parallel: index i of each gives one navigation item's icon, title and
     * view id, and the loop runs over this array's length.
     */
    private int[] navigationDrawableArray = new int[]{
            R.drawable.home_quota_management,
            R.drawable.home_battery_purchase,
            R.drawable.home_replenishment_management,
    };

    private int[] navigationTitleArray = new int[]{
            R.string.quota_management,
            R.string.battery_purchase,
            R.string.replenishment_management,
    };

    private int[] navigationIdArray = new int[]{
            R.id.text_quota_management,
            R.id.text_battery_purchase,
            R.id.text_replenishment_management,
    };

    @Override
    public Object setLayout() {
        return R.layout.platform_delegate_index;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarCompat.translucentStatusBar(getActivity(), true);
        // Runs on every visibility, so the figures refresh whenever the user returns to this tab.
        initData();
    }

    private void initData(){
        RestClient.builder()
                .delegate(this)
                .url("/api/app/app/account/platformmes/leasePlatformMes/index")
                .success(new SimpleSuccessImpl(){
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        // The response fields go into the member fields, then onto the text views,
                        // the profit through NumberUtil.amountFormat.
                        mMoney = data.getDouble("todayProfit");
                        mLeasedBatteriesNum = data.getInteger("leaseCoun");
                        mStockedBatteriesNum = data.getInteger("inventoryQuantity");
                        mIncomeText.setText(NumberUtil.amountFormat(mMoney));
                        mStockedBatteriesNumText.setText(String.valueOf(mStockedBatteriesNum));
                        mLeasedBatteriesNumText.setText(String.valueOf(mLeasedBatteriesNum));
                    }
                })
                .build()
                .get();
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        // 初始化九宫格
        initNavigation();
        // 初始化角标
        initBadgeView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mNavigationFLayout = $(R.id.flex_navigation);
        mIncomeText = $(R.id.text_income);
        mStockedBatteriesNumText = $(R.id.text_stocked_batteries_num);
        mLeasedBatteriesNumText = $(R.id.text_leased_batteries_num);
        mTitleText = $(R.id.text_title);
    }

    /**
     * 初始化九宫格
     */
    private void initNavigation(){
        // Each item is a quarter of the screen wide, so the three items fill three quarters of a
        // row; on a 1080-pixel screen each gets 270 pixels.
        ViewGroup.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DimenUtil.getScreenWidth() / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < navigationDrawableArray.length; i++) {
            TextView textView = new TextView(getContext());
            // The id lets onClick tell the items apart and lets the later lookup of
            // text_battery_purchase find this view.
            textView.setId(navigationIdArray[i]);
            textView.setOnClickListener(this);
            textView.setTextColor(getResources().getColor(R.color.home_text_black));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
            textView.setCompoundDrawablePadding(DimenUtil.dip2Px(6));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DimenUtil.dip2Px(18),0, 0);
            textView.setText(getResources().getString(navigationTitleArray[i]));
            // The icon sits above the title, 6 dp apart, with 18 dp of top padding on the item.
            textView.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(navigationDrawableArray[i]), null, null);
            // Inserting at index i keeps the items in array order, ahead of any children already
            // in the layout.
            mNavigationFLayout.addView(textView, i, layoutParams);
        }

        mBatteryPurchaseText = $(R.id.text_battery_purchase);
    }

    /**
     * 初始化角标
     */
    private void initBadgeView(){
        // The badge is anchored to the top end of the battery purchase item, without shadow,
        // offset 16 by 10. The final true makes that offset be read as dp.
        mBatteryPurchaseBadgeView = (QBadgeView) new QBadgeView(getContext())
                .bindTarget(mBatteryPurchaseText)
                .setBadgeBackgroundColor(getResources().getColor(R.color.red_dot))
                .setShowShadow(false)
                .setBadgeGravity(Gravity.END| Gravity.TOP)// 角标位置
                .setGravityOffset(16,10,true);
    }

    @Override
    public void onClick(View v) {
        // Only this id is matched; the parent delegate, not this tab, starts the replenishment
        // screen.
        if (v.getId() == R.id.text_replenishment_management) {
            getParentDelegate().start(new AgentReplenishmentDelegate());
        }
    }

}

/*
 * Shows one order's details, taken from the "order" Parcelable in the arguments, followed by the
 * batteries in its battery pack fetched by pack code. initData fills the header text views at once
 * and, when the order has a battery pack, starts a request whose success callback maps the
 * response to a BatteryPack, appends one info row per pack detail to mBatteryList and hands that
 * list to the adapter. The confirm button in the layout is hidden, so the screen only displays the
 * order.
 */
package com.xy.app.network.order.eviction.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.BatteryPack;
import com.xy.app.network.domain.BatteryPackDetail;
import com.xy.app.network.domain.Order;
import com.xy.app.network.eviction.BatteryEvictionAdapter;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽换电订单详情
 */

public class OrderEvictionDetailDelegate extends TitleBarDelegate {

    RecyclerView mRecyclerView;
    BatteryEvictionAdapter mAdapter;
    TextView mOrderNumText;
    TextView mOrderedTimeText;
    TextView mShopNameText;
    TextView mAddressText;
    TextView mBatterySpecText;
    /**
     * Shared with the adapter at construction; setBatteryPackDetailInfo appends to it and the
     * success callback passes it back through setNewData.
     */
    List<Battery> mBatteryList = new ArrayList<>();

    private Order mOrder;
    private BatteryPack mBatteryPack;

    @Override
    public void init(Bundle savedInstanceState, View view) {
        super.init(savedInstanceState, view);
        // Runs before initRecyclerView; the header views are filled right away, while the adapter
        // is only used later inside the asynchronous success callback.
        initData();
        initRecyclerView();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_eviction_battery_detail;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mOrderNumText = $(R.id.text_order_num);
        mOrderedTimeText = $(R.id.text_ordered_time);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mBatterySpecText = $(R.id.text_battery_spec);
        // Hides the confirm button so nothing can be confirmed from this view.
        $(R.id.text_confirm_eviction).setVisibility(View.GONE);
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_eviction);
    }

    private void initRecyclerView() {
        mAdapter = new BatteryEvictionAdapter(R.layout.item_eviction_battery_info, mBatteryList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        mOrder = getArguments().getParcelable("order");
        if (mOrder != null) {
            mOrderNumText.setText("订单编号：" + mOrder.getOrderCode());
            mOrderedTimeText.setText(mOrder.getOperatordate());
            // An order without a network object falls back to the network stored in UserManager,
            // which then supplies the shop name and address below.
            if (mOrder.getLeasenetwork() == null) {
                mOrder.setLeasenetwork(UserManager.getInstance().getNetwork());
            }
            mShopNameText.setText(mOrder.getLeasenetwork().getNetworkName());
            mAddressText.setText(mOrder.getLeasenetwork().getDetailAddress());
            // Builds the spec line as voltage then capacity, for example 48 and 20 give "48V |
            // 20AH".
            mBatterySpecText.setText(mOrder.getLeasespecifications().getVoltage() + "V | " +
                    mOrder.getLeasespecifications().getElectricity() + "AH");
            // Without a battery pack on the order no request is made and the battery list stays
            // empty.
            if (mOrder.getLeasebatterypackmain() != null) {
                RestClient.builder()
                        .url("/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}")
                        .params(DataHandler.getCommonParameters())
                        .params("batteryPackCode", mOrder.getLeasebatterypackmain().getBatteryPackCode())
                        .loader(getContext())
                        .success(new SimpleSuccessImpl() {

                            @Override
                            public void onHandleSuccess(JSONObject object) {
                                // The whole response object is mapped onto BatteryPack before the
                                // rows are built from it.
                                mBatteryPack = object.toJavaObject(BatteryPack.class);
                                setBatteryPackDetailInfo();
                                mAdapter.setNewData(mBatteryList);
                            }
                        })
                        .build()
                        .get();
            }
        }
    }

    private void setBatteryPackDetailInfo() {
        if (mBatteryPack != null) {
            List<BatteryPackDetail> list = mBatteryPack.getLeaseBatteryPackDetailList();
            // Each pack detail becomes one ITEM_INFO row: voltage and capacity numbers are turned
            // into strings, and the battery code becomes the row's battery number.
            for (BatteryPackDetail p : list) {
                Battery battery = new Battery();
                battery.setType(Battery.ITEM_INFO);
                battery.setVoltage(String.valueOf(p.getBattery().getVoltage()));
                battery.setAmpereHour(String.valueOf(p.getBattery().getElectricity()));
                battery.setBatteryNo(p.getBattery().getBatteryCode());
                mBatteryList.add(battery);
            }
        }
    }
}

/*
 * Lists the batteries of a pack passed in the arguments and, on submit, binds that pack to the
 * passed order on the server. init reads the src argument, runs the base set-up, turns the pack's
 * details into Battery rows, then attaches them to the RecyclerView. Submit sends to a replace
 * endpoint (POST, with network id) when src is BatteryReplaceDelegate's canonical name, and to a
 * lease entry endpoint (PUT) otherwise. Both success paths pop back to TBCOrderDelegate and start
 * OrderRentalDetailDelegate with the pack and order in the bundle.
 */
package com.xy.app.network.rental.install;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.BatteryPack;
import com.xy.app.network.domain.BatteryPackDetail;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.detail.OrderRentalDetailDelegate;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BatteryInstallDelegate extends TitleBarDelegate {

    /**
     * Both come from the arguments in initData and may be null. The submit handler refuses to send
     * when either is missing.
     */
    private BatteryPack mBatteryPack;
    /**
     * Canonical class name of the screen that opened this one. It selects the endpoint on submit.
     */
    private String mSrc;
    private Order mOrder;

    BatteryInfoAdapter mAdapter;
    RecyclerView mRecyclerView;
    /**
     * Filled by initData before initRecyclerView passes it to the adapter, which keeps this same
     * list.
     */
    List<Battery> infoList = new ArrayList<>();

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_install;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // src is read before the base init, and the submit handler reads it only when clicked.
        mSrc = getArguments().getString("src");
        super.init(savedInstanceState, rootView);
        // initData must run before initRecyclerView so that infoList already holds the rows when
        // the adapter is created.
        initData();
        initRecyclerView();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_install);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both guards show a toast and return before any request is sent.
                if (mBatteryPack == null) {
                    ToastUtil.showShort(getContext(), "错误:获取不到电池信息");
                    return;
                }
                if (mOrder == null) {
                    ToastUtil.showShort(getContext(), "错误:获取不到订单信息");
                    return;
                }
                String orderCode = mOrder.getOrderCode();
                // A missing src is null, equals returns false, and the lease entry branch is
                // taken.
                if (BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
                    // The replace path posts the network id of the current user's network along
                    // with the order code and battery pack id.
                    RestClient.builder()
                            .delegate(BatteryInstallDelegate.this)
                            .url("/api/app/leaseorder/replace/replaceBatteryAffirm")
                            .loader(getContext())
                            .params(DataHandler.getCommonParameters())// 增加公共参数
                            .params("networkId", UserManager.getInstance().getNetwork().getId())
                            .params("orderCode", orderCode)
                            .params("batteryPackId", mBatteryPack.getId()) // 设备电池包编号
                            .success(new SimpleSuccessImpl() {

                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    popTo(TBCOrderDelegate.class, true);
                                    OrderRentalDetailDelegate rentalDetailDelegate = new OrderRentalDetailDelegate();
                                    // This is this screen's own arguments Bundle, not a copy.
                                    // Removing the root-status key keeps that flag from reaching
                                    // the detail screen.
                                    Bundle bundle = getArguments();
                                    bundle.remove("fragmentation_arg_root_status");
                                    bundle.putParcelable("batteryPack", mBatteryPack);
                                    bundle.putParcelable("order", mOrder);
                                    rentalDetailDelegate.setArguments(bundle);
                                    start(rentalDetailDelegate);

                                }
                            })
                            .build()
                            .post();
                } else {
                    // The lease entry path sends a PUT with the order code and pack id under
                    // "leasebatterypackmain", with no network id.
                    RestClient.builder()
                            .delegate(BatteryInstallDelegate.this)
                            .url("/api/app/lease/leaseorder/batteryEnterOrder")
                            .loader(getContext())
                            .params(DataHandler.getCommonParameters())// 增加公共参数
                            .params("orderCode", orderCode)
                            .params("leasebatterypackmain", mBatteryPack.getId()) // 设备电池包编号
                            .success(new SimpleSuccessImpl() {

                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    popTo(TBCOrderDelegate.class, true);
                                    OrderRentalDetailDelegate rentalDetailDelegate = new OrderRentalDetailDelegate();
                                    Bundle bundle = getArguments();
                                    bundle.remove("fragmentation_arg_root_status");
                                    bundle.putParcelable("batteryPack", mBatteryPack);
                                    bundle.putParcelable("order", mOrder);
                                    rentalDetailDelegate.setArguments(bundle);
                                    start(rentalDetailDelegate);

                                }
                            })
                            .build()
                            .put();
                }
            }
        });
    }

    private void initData() {
        // A missing key gives null, which the submit guards catch later.
        mBatteryPack = (BatteryPack) getArguments().getParcelable("batteryPack");
        mOrder = (Order) getArguments().getParcelable("order");
        // With no pack, infoList stays empty and the list shows no rows.
        if (mBatteryPack != null) {
            List<BatteryPackDetail> leaseBatteryPackDetailList = mBatteryPack.getLeaseBatteryPackDetailList();
            // The detail list, and each detail's battery, must be non-null for this loop to run.
            for (BatteryPackDetail packDetail : leaseBatteryPackDetailList) {
                Battery info = new Battery();
                // Every row built here is an info row, so the adapter binds its battery number and
                // spec text.
                info.setType(Battery.ITEM_INFO);
                info.setVoltage(String.valueOf(packDetail.getBattery().getVoltage()));
                info.setAmpereHour(String.valueOf(packDetail.getBattery().getElectricity()));
                info.setBatteryNo(packDetail.getBattery().getBatteryCode());
                infoList.add(info);
            }
        }
    }

    private void initRecyclerView() {
        mAdapter = new BatteryInfoAdapter(infoList);
        // Adds a layout for view type 1 on top of the two that the adapter's constructor
        // registers.
        mAdapter.addItemType(1, R.layout.item_order_battery_info);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Draws a divider between the vertically stacked battery rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

}

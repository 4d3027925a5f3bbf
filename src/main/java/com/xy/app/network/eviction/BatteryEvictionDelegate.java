/*
 * Runs the battery return screen. It reads orderCode from the arguments, fetches that order's
 * details, and shows the lease network, spec and battery list. The user can then scan a battery
 * pack QR code, which is accepted only when its voltage, capacity and code all match the loaded
 * order. After the user confirms, a return request is posted with the order id and the current
 * user's network id, and OrderEvictionDelegate replaces this screen. mOrder is the shared state:
 * it stays null until the detail request succeeds, and the submit button will not start a scan
 * before then.
 */
package com.xy.app.network.eviction;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.BatteryPackDetail;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.eviction.OrderEvictionDelegate;
import com.xy.app.network.rental.install.BatteryInfoAdapter;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 电池退租
 */

public class BatteryEvictionDelegate extends TitleBarDelegate {

    /**
     * View references set in findViews; the detail request's success handler writes the order data
     * into them.
     */
    RecyclerView mRecyclerView;
    TextView mShopNameText;
    TextView mAddressText;
    TextView mBatterySpecText;

    /**
     * Adapter over mBatteryList, created in initRecyclerView. The detail success handler calls
     * setNewData on it, so it has to exist when the response is handled.
     */
    BatteryInfoAdapter mAdapter;

    /**
     * One row per battery of the ordered pack, cleared and rebuilt on each successful detail load.
     */
    List<Battery> mBatteryList = new ArrayList<>();

    /**
     * Order parsed from the detail response. It is null until then, and it is read again when a
     * scan result comes back.
     */
    private Order mOrder;
    /**
     * Taken from the orderCode argument. It stays null when there are no arguments and is still
     * sent as the request parameter.
     */
    private String mOrderCode;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderCode = bundle.getString("orderCode");
        }
        // initData issues the request and initRecyclerView creates the adapter right after, which
        // the success handler relies on.
        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mBatterySpecText = $(R.id.text_battery_spec);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded order there is nothing to compare a scan against, so the
                // scanner is not offered.
                if (mOrder == null) {
                    ToastUtil.showShort(getContext(), "订单数据有误");
                } else {
                    // The scanner opens only once startScanWithCheck reports the permission is
                    // held. Its text comes back in onFragmentResult under REQUEST_CODE_SCAN.
                    startScanWithCheck(new HasPermissionListener() {
                        @Override
                        public void onHasPermission() {
                            startForResult(new ScannerDelegate(), REQUEST_CODE_SCAN);
                        }
                    });
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new BatteryInfoAdapter(mBatteryList);
        // Registers item type 1 with the order battery info layout; rows built in initData carry
        // Battery.ITEM_INFO as their type.
        mAdapter.addItemType(1, R.layout.item_order_battery_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    private void initData() {
        // GET request to the lease detail endpoint, with mOrderCode passed as the oldOrderCode
        // parameter named in the path. A loader is shown through the context while it runs.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/leaseorder/outlease/leaseOredrDetails/{oldOrderCode}")
                .loader(getContext())
                .params("oldOrderCode", mOrderCode)
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {

                        // Converts the whole response object to an Order and keeps it for the
                        // later scan check.
                        mOrder = data.toJavaObject(Order.class);
                        mShopNameText.setText(mOrder.getLeasenetwork().getNetworkName());
                        mAddressText.setText(mOrder.getLeasenetwork().getDetailAddress());
                        // For example, a voltage of 48 and an electricity value of 20 display as
                        // 48V | 20AH.
                        mBatterySpecText.setText(mOrder.getLeasespecifications().getVoltage() + "V | " + mOrder.getLeasespecifications().getElectricity() + "AH");

                        // Clearing before refilling keeps a repeated load from appending a second
                        // copy of the batteries.
                        mBatteryList.clear();
                        // Each pack detail becomes one display row, with voltage and capacity
                        // turned into strings because the Battery setters take text.
                        for (BatteryPackDetail packDetail : mOrder.getLeasebatterypackmain().getLeaseBatteryPackDetailList()) {
                            Battery info = new Battery();
                            info.setType(Battery.ITEM_INFO);
                            info.setVoltage(String.valueOf(packDetail.getBattery().getVoltage()));
                            info.setAmpereHour(String.valueOf(packDetail.getBattery().getElectricity()));
                            info.setBatteryNo(packDetail.getBattery().getBatteryCode());
                            mBatteryList.add(info);
                        }

                        mAdapter.setNewData(mBatteryList);
                    }
                }).build().get();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Only scanner results that returned RESULT_OK are handled; the raw text is stored under
        // the result key.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String content = data.getString("result");
            try {
                // A null parse result and any exception below, including a non-numeric voltage or
                // capacity in Integer.valueOf, end in the same bad-code toast.
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                } else {
                    int voltage = Integer.valueOf(qrCodeBattery.getVoltage());
                    int electricity = Integer.valueOf(qrCodeBattery.getElectricity());

                    // All three checks must pass: voltage and capacity against the order spec, and
                    // the scanned code against the order's battery pack code. For example, a 48 V
                    // / 20 AH pack scanned for a 48 V / 30 AH order goes to the mismatch dialog.
                    if (voltage == mOrder.getLeasespecifications().getVoltage() &&
                            electricity == mOrder.getLeasespecifications().getElectricity() &&
                            qrCodeBattery.getCode().equals(mOrder.getLeasebatterypackmain().getBatteryPackCode())) {
                        new MaterialDialog.Builder(getContext())
                                .title("提示")
                                .content("请确认是否退租？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        // Posts the return with the old order id and the logged-in
                                        // user's network id. Nothing is sent until the user taps
                                        // the positive button.
                                        RestClient.builder()
                                                .delegate(BatteryEvictionDelegate.this)
                                                .url("/api/app/leaseorder/outlease/addOutLeaseOredr/{oldOrderId}/{networkId}")
                                                .loader(getContext())
                                                .params("oldOrderId", mOrder.getId())
                                                .params("networkId", UserManager.getInstance().getNetwork().getId())
                                                .success(new SimpleSuccessImpl() {
                                                    @Override
                                                    public void onHandleSuccess(JSONObject data) {
                                                        ToastUtil.showShort(getContext(), "退租成功");
                                                        // startWithPop puts OrderEvictionDelegate in place
                                                        // of this screen rather than stacking it on top.
                                                        startWithPop(new OrderEvictionDelegate());
                                                    }
                                                }).build().post();
                                    }
                                })
                                .show();
                    } else {
                        // A mismatch only shows a message; the user can scan again through the
                        // same submit button.
                        new MaterialDialog.Builder(getContext())
                                .title("提示")
                                .content("电池不符！请更换正确的电池后重新扫描！")
                                .positiveText("确定")
                                .show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_eviction;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_eviction);
    }
}

/*
 * Shows one lease order's battery-replacement details and checks a scanned replacement battery
 * against it. init reads "orderCode" from the arguments and calls initData, which fetches the
 * order and fills the text views and the battery list. The submit button opens the scanner, and
 * the scan comes back through onFragmentResult. That method compares the QR code's voltage,
 * capacity and pack code with the loaded order. Only on a full match does it post a verify request
 * and then replace this screen with TBCOrderDelegate. mReplaceOrder is the shared state: the fetch
 * callback sets it, and the click handler and scan handler read it.
 */
package com.xy.app.network.replace;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.basebusiness.domain.BatteryModel;
import com.xy.app.network.domain.Order;
import com.xy.app.network.rental.TBCOrderDelegate;
import com.xy.app.network.rental.install.BatteryInfoAdapter;
import com.xy.app.network.replace.dto.ReplaceOrder;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DateUtil;
import com.xy.baselibrary.util.NumberUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 电池更换
 */
public class BatteryReplaceDelegate extends TitleBarDelegate {
    /**
     * Stays null when no arguments are passed, and is then sent to the server unchanged.
     */
    private String mOrderCode;

    RecyclerView mRecyclerView;
    BatteryInfoAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter; initData clears and refills it in place
     * rather than replacing it.
     */
    List<Battery> mInfoList = new ArrayList<>();

    TextView mShopNameText;
    TextView mAddressText;
    TextView mBatterySpecText;
    TextView mPeriodText;
    TextView mServiceChargeText;

    /**
     * Null until the fetch succeeds. The submit handler checks it so that onFragmentResult can
     * rely on it being set.
     */
    private ReplaceOrder mReplaceOrder;

    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_replace;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderCode = bundle.getString("orderCode");
        }
        // initData only issues the request. Its success callback uses mAdapter, which
        // initRecyclerView creates on the next line.
        initData();
        initRecyclerView();
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_replace);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mBatterySpecText = $(R.id.text_battery_spec);
        mPeriodText = $(R.id.text_period);
        mServiceChargeText = $(R.id.text_service_charge);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks scanning before the order has loaded, so the scan handler never compares
                // against a null order.
                if (mReplaceOrder == null) {
                    ToastUtil.showShort(getContext(), "订单数据有误");
                    return;
                }
                // The scanner opens only from onHasPermission. Its result returns to
                // onFragmentResult under REQUEST_CODE_SCAN.
                startScanWithCheck(new HasPermissionListener() {
                    @Override
                    public void onHasPermission() {
                        startForResult(new ScannerDelegate(), REQUEST_CODE_SCAN);
                    }
                });
            }
        });
    }

    private void initData() {
        // Sends a GET with the order code and the current user's network id. The response is
        // mapped to ReplaceOrder by the getter and setter names.
        RestClient.builder()
                .delegate(this)
                .url("/api/app/leaseorder/replace/queryHistoryLeaseOrderBatteryInfo")
                .loader(getContext())
                .params("orderCode", mOrderCode)
                .params("networkId", UserManager.getInstance().getNetwork().getId())
                .success(new SimpleSuccessImpl() {
                    @Override
                    public void onHandleSuccess(JSONObject data) {
                        mReplaceOrder = data.toJavaObject(ReplaceOrder.class);
                        mShopNameText.setText(mReplaceOrder.getNetworkName());
                        mAddressText.setText(mReplaceOrder.getDetailAddress());
                        // For example, voltage 48 and electricity 20 display as "48V | 20AH".
                        mBatterySpecText.setText(mReplaceOrder.getSpecificationsVoltage() + "V | " + mReplaceOrder.getSpecificationsElectricity() + "AH");
                        // Both timestamps go through DateUtil and are joined as "start~end".
                        mPeriodText.setText(DateUtil.passTimeByTimestamp(mReplaceOrder.getStartTime()) + "~" + DateUtil.passTimeByTimestamp(mReplaceOrder.getEndTime()));
                        mServiceChargeText.setText(NumberUtil.amountFormat(mReplaceOrder.getInstallCost()));

                        List<BatteryModel> batteryModels = mReplaceOrder.getBatteryList();
                        // Clearing first keeps a repeated load from appending duplicate rows. Each
                        // BatteryModel becomes one ITEM_INFO row with its numbers converted to
                        // strings.
                        mInfoList.clear();
                        for (BatteryModel batteryModel : batteryModels) {
                            Battery info = new Battery();
                            info.setType(Battery.ITEM_INFO);
                            info.setVoltage(String.valueOf(batteryModel.getVoltage()));
                            info.setAmpereHour(String.valueOf(batteryModel.getElectricity()));
                            info.setBatteryNo(batteryModel.getBatteryCode());
                            mInfoList.add(info);
                        }
                        mAdapter.setNewData(mInfoList);
                    }
                })
                .build()
                .get();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Cancelled scans and other request codes are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            String content = data.getString("result");
            try {
                // An unparseable code gives null or throws, and both cases show the same toast.
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                } else {
                    // A non-numeric voltage or capacity throws NumberFormatException, which the
                    // catch below reports as a bad QR code. All three checks must pass: for
                    // example, "48" and "20" with a code equal to batterypackCode. Any mismatch
                    // shows the dialog instead.
                    int voltage = Integer.valueOf(qrCodeBattery.getVoltage());
                    int electricity = Integer.valueOf(qrCodeBattery.getElectricity());
                    // 校验新换电池
                    if(voltage == mReplaceOrder.getSpecificationsVoltage()
                            && electricity == mReplaceOrder.getSpecificationsElectricity()
                            && qrCodeBattery.getCode().equals(mReplaceOrder.getBatterypackCode())){
                        // Uses the order code from the loaded order, not mOrderCode, and sends the
                        // order's install cost back with it.
                        RestClient.builder()
                                .delegate(this)
                                .url("/api/app/leaseorder/replace/replaceBatteryVerify")
                                .loader(getContext())
                                .params("orderCode", mReplaceOrder.getOrderCode())
                                .params("networkId", UserManager.getInstance().getNetwork().getId())
                                .params("installCost", mReplaceOrder.getInstallCost())
                                .success(new SimpleSuccessImpl() {
                                    @Override
                                    public void onHandleSuccess(JSONObject data) {
                                        ToastUtil.showShort(getContext(), "校验成功");
                                        // The response is re-serialized and parsed into Order so
                                        // it can travel as a Parcelable in the bundle.
                                        Order order = JSON.parseObject(data.toJSONString(), Order.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("order", order);
                                        // Tells the next screen which screen opened it.
                                        bundle.putString("src", BatteryReplaceDelegate.class.getCanonicalName());
                                        TBCOrderDelegate tbcOrderDelegate = new TBCOrderDelegate();
                                        tbcOrderDelegate.setArguments(bundle);
                                        // Pops this screen, so going back from the order screen
                                        // skips the scan step.
                                        startWithPop(tbcOrderDelegate);
                                    }
                                })
                                .build()
                                .post();
                    } else {
                        new MaterialDialog.Builder(getContext())
                                .title("提示")
                                .content("电池不符！请更换正确的电池后重新扫描！")
                                .positiveText("确定")
                                .show();
                    }
                }
            } catch (Exception e) {
                // Covers parse errors and number-format errors alike.
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    private void initRecyclerView() {
        // 初始化recyclerview
        mAdapter = new BatteryInfoAdapter(mInfoList);
        // Only view type 1 is given a layout.
        mAdapter.addItemType(1, R.layout.item_order_battery_info);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a vertical divider between the battery rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }
}

/*
 * Shows the detail of one battery lease order in a replace or a rental variant, chosen by the
 * "src" argument, and lets the user mark the order as installed. Order data comes from a
 * parcelable "order" argument, with an optional "batteryPack". When there is no "order" argument,
 * it comes from a queryDetal fetch keyed by the "orderCode" argument. init picks the title and
 * header, then initData fills the text views and the mBatteries list, and initRecyclerView binds
 * that list to the adapter; later network callbacks append to the list and refresh the adapter.
 * The install-finish button PUTs the order's id, code and lease type, then replaces this screen
 * with an order list screen.
 */
package com.xy.app.network.order.rental.detail;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Battery;
import com.xy.app.network.domain.BatteryPack;
import com.xy.app.network.domain.BatteryPackDetail;
import com.xy.app.network.domain.Order;
import com.xy.app.network.order.rental.tab.OrderRentalDelegate;
import com.xy.app.network.order.replace.tab.OrderReplaceDelegate;
import com.xy.app.network.rental.dto.LeaseOrderDetail;
import com.xy.app.network.rental.dto.RentalOrderDetail;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderRentalDetailDelegate extends TitleBarDelegate {
    TextView mOrderNumText;
    TextView mOrderedTimeText;

    TextView mShopNameText;

    TextView mAddressText;

    TextView mBatterySpecText;
    TextView mPayStatusText;

    TextView mInstallFinishText;

    RecyclerView mRecyclerView;

    TextView mOrderTitleText;
    ImageView mBatteryDetailIconIv;

    /**
     * Assigned in init before super.init runs, so setTitleText returns the title of the chosen
     * variant.
     */
    private String mTitle;

    /**
     * Rows for the battery list, filled from the battery pack or from the fetched lease-order
     * details. Rows are only appended, never cleared, and this list is handed to mAdapter and
     * passed back through setNewData after each fetch.
     */
    List<Battery> mBatteries = new ArrayList<>();

    /**
     * Created in initRecyclerView, which runs after initData; the success callbacks started in
     * initData call setNewData on it.
     */
    OrderBatteryDetailAdapter mAdapter;

    private BatteryPack mBatteryPack;
    /**
     * Holds either the "order" argument or, on the orderCode path, the Order parsed from the
     * response; the install button does nothing but toast while it is null.
     */
    private Order mOrder;
    private String mOrderCode;
    /**
     * Canonical class name of the opening screen; only a match with BatteryReplaceDelegate's name
     * selects the replace variant.
     */
    private String mSrc;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // Only the canonical name of BatteryReplaceDelegate selects the replace variant. Any other
        // value, including a missing "src", falls through to the rental variant. super.init puts
        // setTitleText() in the title bar.
        mSrc = getArguments().getString("src");
        mTitle = getString(BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)
                ? R.string.replace_order_detail : R.string.rental_order_detail);
        super.init(savedInstanceState, rootView);

        // The header text and icon use the same test on mSrc as the title.
        if(BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
            mOrderTitleText.setText(getString(R.string.battery_replace));
            mBatteryDetailIconIv.setImageResource(R.drawable.battery_replace_details);
        } else {
            mOrderTitleText.setText(getString(R.string.battery_rental));
            mBatteryDetailIconIv.setImageResource(R.drawable.battery_rental_details);
        }

        initData();
        initRecyclerView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mOrderTitleText = $(R.id.text_order_title);
        mOrderNumText = $(R.id.text_order_num);
        mOrderedTimeText = $(R.id.text_ordered_time);

        mShopNameText = $(R.id.text_shop_name);

        mAddressText = $(R.id.text_address);

        mBatterySpecText = $(R.id.text_battery_spec);

        mPayStatusText = $(R.id.text_pay_status);

        // This view is the install-finish button: setViewListener attaches its click handler, and
        // initData shows or hides it from the order status.
        mInstallFinishText = $(R.id.text_install_finish);

        mBatteryDetailIconIv = $(R.id.icon_battery_rental_detail);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        // Both branches send the same PUT with id, orderCode and leaseType. They differ only in
        // which order list screen replaces this one after success.
        $(R.id.text_install_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
                    // mOrder is set from the "order" argument or from the fetched detail. A screen
                    // loaded by orderCode stops here with the error toast until that detail arrives.
                    if(mOrder == null) {
                        ToastUtil.showShort(getContext(), "错误：获取不到订单信息");
                        return;
                    }

                    RestClient.builder()
                            .url("/api/app/lease/leaseorder/installFinishOrder")
                            .delegate(OrderRentalDetailDelegate.this)
                            .loader(getContext())
                            .params(DataHandler.getCommonParameters())
                            .params("id", mOrder.getId())
                            .params("orderCode", mOrder.getOrderCode())
                            .params("leaseType", mOrder.getLeaseType())

                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "安装完成:"+data.getString("result"));
                                    // After a replace install, the replace order list always opens
                                    // with index 2.
                                    OrderReplaceDelegate orderReplaceDelegate = new OrderReplaceDelegate();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("index", 2);
                                    orderReplaceDelegate.setArguments(bundle);
                                    startWithPop(orderReplaceDelegate);
                                }
                            })
                            .build()
                            .put();
                } else {
                    if(mOrder == null) {
                        ToastUtil.showShort(getContext(), "错误：获取不到订单信息");
                        return;
                    }

                    RestClient.builder()
                            .url("/api/app/lease/leaseorder/installFinishOrder")
                            .delegate(OrderRentalDetailDelegate.this)
                            .loader(getContext())
                            .params(DataHandler.getCommonParameters())
                            .params("id", mOrder.getId())
                            .params("orderCode", mOrder.getOrderCode())
                            .params("leaseType", mOrder.getLeaseType())

                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    ToastUtil.showShort(getContext(), "安装完成:"+data.getString("result"));

                                    Bundle bundle = new Bundle();
                                    // A lease type of "2" opens the rental list with index 2; any
                                    // other value, including null, gives index 3.
                                    if("2".equals(mOrder.getLeaseType())) {
                                        bundle.putInt("index", 2);
                                    } else {
                                        bundle.putInt("index", 3);
                                    }
                                    OrderRentalDelegate orderRentalDelegate = new OrderRentalDelegate();
                                    orderRentalDelegate.setArguments(bundle);
                                    startWithPop(orderRentalDelegate);
                                }
                            })
                            .build()
                            .put();
                }
            }
        });
    }


    private void initData() {
        // Both arguments are optional: a null batteryPack leaves the list to the fetch below, and
        // a null order switches to the orderCode path.
        mBatteryPack = (BatteryPack) getArguments().getParcelable("batteryPack");
        mOrder = (Order) getArguments().getParcelable("order");
        // This runs before mOrder is checked, so rows from a passed pack are already in mBatteries
        // when initRecyclerView builds the adapter.
        setBatteryPackDetailInfo();




        if(mOrder != null) {
            mOrderNumText.setText("订单编号：" + mOrder.getOrderCode());
            mOrderedTimeText.setText(mOrder.getOperatordate());

            // A missing network on the passed order is filled with the current user's network by
            // setting it on the Order object itself, so every later read of mOrder sees it.
            if(mOrder.getLeasenetwork() == null) {
                mOrder.setLeasenetwork(UserManager.getInstance().getNetwork());
            }
            mShopNameText.setText(mOrder.getLeasenetwork().getNetworkName());

            mAddressText.setText(mOrder.getLeasenetwork().getDetailAddress());

            // For example, voltage 48 and electricity 20 show as "48V | 20AH".
            mBatterySpecText.setText(mOrder.getLeasespecifications().getVoltage() + "V | " + mOrder.getLeasespecifications().getElectricity() + "AH");



            // The pack is fetched only when none was passed and the order names one. The callback
            // appends that pack's batteries through setBatteryPackDetailInfo and refreshes the
            // adapter, which initRecyclerView assigns right after initData returns.
            if (mBatteryPack == null && mOrder.getLeasebatterypackmain() != null) {
                RestClient.builder().url("/api/app/leaseBatteryPackMain/batteryPackInfo/{batteryPackCode}")
                        .params(DataHandler.getCommonParameters())
                        .params("batteryPackCode", mOrder.getLeasebatterypackmain().getBatteryPackCode())
                        .loader(getContext())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                mBatteryPack = data.toJavaObject(BatteryPack.class);
                                setBatteryPackDetailInfo();
                                mAdapter.setNewData(mBatteries);
                            }
                        })
                        .build()
                        .get();
            }

            // Status is a numeric string, and Integer.valueOf throws NumberFormatException on null
            // or non-numeric text. Status 1, 2 or 7 shows pending install with the button visible.
            // Any other value above 2, such as 5, shows installed and hides the button.
            int status = Integer.valueOf(mOrder.getStatus()).intValue();
            if (status > 2) {
                if (status == 7) {
                    mPayStatusText.setText("待安装");
                    mInstallFinishText.setVisibility(View.VISIBLE);
                } else {
                    mPayStatusText.setText("已安装");
                    mInstallFinishText.setVisibility(View.GONE);
                }
            } else {
                mPayStatusText.setText("待安装");
                mInstallFinishText.setVisibility(View.VISIBLE);
            }
        } else {
            // This path is reached only when no "order" argument was passed. A null or empty
            // orderCode loads nothing, so mOrder stays null and the install button only shows its
            // error toast.
            mOrderCode = getArguments().getString("orderCode");
            if(!TextUtils.isEmpty(mOrderCode)) {
                RestClient.builder().delegate(this)
                        .url("/api/app/lease/leaseorder/queryDetal")
                        .params(DataHandler.getCommonParameters())
                        .params("orderCode", mOrderCode)
                        .loader(getContext())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                // The same leaseOrder JSON is parsed twice: the RentalOrderDetail
                                // feeds the views and battery rows, while the Order copy is kept
                                // in mOrder for the install request.
                                RentalOrderDetail rentalOrderDetail = JSON.parseObject(data.getString("leaseOrder"), RentalOrderDetail.class);
                                mOrder = JSON.parseObject(data.getString("leaseOrder"), Order.class);
                                mOrderNumText.setText("订单编号：" + rentalOrderDetail.getOrderCode());
                                mShopNameText.setText(rentalOrderDetail.getLeasenetwork().getNetworkName());

                                mAddressText.setText(rentalOrderDetail.getLeasenetwork().getDetailAddress());

                                mBatterySpecText.setText(rentalOrderDetail.getLeasespecifications().getVoltage() + "V | "
                                        + rentalOrderDetail.getLeasespecifications().getElectricity() + "AH");

                                mOrderedTimeText.setText(rentalOrderDetail.getOperatordate());
                                List<LeaseOrderDetail> leaseBatteryPackDetailList = rentalOrderDetail.getLeaseOrderDetailList();
                                Battery info;
                                // Each lease order detail becomes one info row built from its
                                // leasebattery, appended after any rows already in mBatteries.
                                for(LeaseOrderDetail packDetail : leaseBatteryPackDetailList) {
                                    info = new Battery();
                                    info.setType(Battery.ITEM_INFO);
                                    info.setVoltage(String.valueOf(packDetail.getLeasebattery().getVoltage()));
                                    info.setAmpereHour(String.valueOf(packDetail.getLeasebattery().getElectricity()));
                                    info.setBatteryNo(packDetail.getLeasebattery().getBatteryCode());
                                    mBatteries.add(info);
                                }

                                mAdapter.setNewData(mBatteries);

                                // Uses the same status mapping as the passed-order path: 7 or
                                // anything up to 2 means pending with the button shown, any other
                                // value above 2 means installed.
                                int status = Integer.valueOf(rentalOrderDetail.getStatus()).intValue();
                                if (status > 2) {
                                    if (status == 7) {
                                        mPayStatusText.setText("待安装");
                                        mInstallFinishText.setVisibility(View.VISIBLE);
                                    } else {
                                        mPayStatusText.setText("已安装");
                                        mInstallFinishText.setVisibility(View.GONE);
                                    }
                                } else {
                                    mPayStatusText.setText("待安装");
                                    mInstallFinishText.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .build()
                        .get();
            }
        }
    }

    /**
     * Turns each pack detail's battery into an info row of voltage, ampere-hours and battery code,
     * appended to mBatteries. It does nothing while mBatteryPack is null. initData calls it
     * directly, and the pack fetch callback calls it again after setting the pack.
     */
    private void setBatteryPackDetailInfo(){
        if(mBatteryPack != null) {
            List<BatteryPackDetail> leaseBatteryPackDetailList = mBatteryPack.getLeaseBatteryPackDetailList();
            Battery info;
            for(BatteryPackDetail packDetail : leaseBatteryPackDetailList) {
                info = new Battery();
                info.setType(Battery.ITEM_INFO);
                info.setVoltage(String.valueOf(packDetail.getBattery().getVoltage()));
                info.setAmpereHour(String.valueOf(packDetail.getBattery().getElectricity()));
                info.setBatteryNo(packDetail.getBattery().getBatteryCode());
                mBatteries.add(info);
            }
        }
    }

    private void initRecyclerView() {
        // The adapter receives mBatteries, so rows added from a passed pack show on first layout.
        // The vertical LinearLayoutManager with dividers lists one battery per row.
        mAdapter = new OrderBatteryDetailAdapter(R.layout.item_order_battery_info, mBatteries);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_rental_detail;
    }

    @Override
    protected String setTitleText() {
        return mTitle;
    }
}

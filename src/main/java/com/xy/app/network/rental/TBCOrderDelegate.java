/*
 * Shows a pending rental or battery-replacement order and renders a QR code that encodes the
 * order. It then polls the server until the order is reported paid. init reads the source marker
 * and the order from the arguments and fills the order fields. It then builds the QR bitmap on a
 * worker thread and hands it to a main-thread handler. While the screen is visible, a
 * CheckPayThread queries the order status every three seconds. When the order is paid it posts a
 * message that swaps the code for a success image and reveals the scan-to-install button. A
 * scanned battery whose voltage and electricity match the order's leased specification is looked
 * up and passed to the install screen, while the modify and cancel actions call different
 * endpoints depending on the source.
 */
package com.xy.app.network.rental;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xy.app.network.R;
import com.xy.app.network.base.Constants;
import com.xy.app.network.base.net.DataHandler;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.BatteryPack;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.domain.Order;
import com.xy.app.network.rental.dto.RentalOrderDetail;
import com.xy.app.network.rental.install.BatteryInstallDelegate;
import com.xy.app.network.replace.BatteryReplaceDelegate;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.QRCodeBattery;
import com.xy.basebusiness.scan.ScannerDelegate;
import com.xy.basebusiness.util.BatteryUtil;
import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.DimenUtil;
import com.xy.baselibrary.util.ToastUtil;

import java.io.ByteArrayOutputStream;

import net.glxn.qrgen.android.QRCode;

/**
 * State is split across mOrder, mSrc and orderType: initData fills them once, and the QR
 * generation, cancel, modify and install flows all read them afterwards.
 */
public class TBCOrderDelegate extends TitleBarDelegate {

    /**
     * Handler message codes: WHAT_BITMAP_SUCCESS carries the generated QR bitmap in obj, and
     * WHAT_PAY_SUCCESS has no payload and switches the view to the paid state.
     */
    private static final int WHAT_BITMAP_SUCCESS = 100;
    private static final int WHAT_PAY_SUCCESS = 200;

    ImageView mConfirmCodeIv;
    TextView mBatteryGroupSpecText;
    LinearLayout mOrderActionLayout;
    TextView mScanToInstallText;
    TextView mPayStatusText;
    TextView mCodeTipText;
    TextView mConfirmCodeText;
    TextView mOrderTitleText;
    TextView mOrderNumText;
    TextView mOrderedTimeText;
    TextView mShopNameText;
    TextView mAddressText;
    ScrollView mScrollView;
    TextView mModifyText;
    View mLine;

    /**
     * Taken from the "order" argument; when it or the current network is missing, initData only
     * shows an error toast and the fields stay blank.
     */
    private Order mOrder;
    /**
     * 由哪里跳转过来
     * 从换电页面跳转过来的不显示修改按钮
     */
    private String mSrc;
    /**
     * 0: 默认；1：租赁订单；2：更换电池订单
     */
    private int orderType;

    /**
     * Replaced by a new instance each time polling restarts, because a Java Thread that has run
     * cannot be started again.
     */
    private CheckPayThread mCheckPayThread;

    /**
     * Set once the paid view is shown, so that a QR bitmap arriving later from the worker thread
     * cannot overwrite the success image.
     */
    private boolean mPaid;

    /**
     * Bound to the main looper so that bitmaps and status results produced on background threads
     * reach the views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_BITMAP_SUCCESS) {
                Bitmap bitmap = (Bitmap) msg.obj;
                // Drops the bitmap when payment was already confirmed, keeping the success image
                // in place.
                if (bitmap != null && mConfirmCodeIv != null && !mPaid) {
                    mConfirmCodeIv.setImageBitmap(bitmap);
                }
            } else if (msg.what == WHAT_PAY_SUCCESS) {
                setQRCodeViewSuccess();
            }
        }
    };

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        mSrc = getArguments().getString("src");
        super.init(savedInstanceState, rootView);
        // initData must run first: initQRCodeView reads mOrder and orderType, and it returns early
        // while orderType is still 0.
        initData();
        initQRCodeView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mConfirmCodeIv = $(R.id.iv_confirm_code);
        mBatteryGroupSpecText = $(R.id.text_battery_group_spec);
        mOrderActionLayout = $(R.id.ll_order_action);
        mScanToInstallText = $(R.id.text_scan_to_install);
        mPayStatusText = $(R.id.text_pay_status);
        mCodeTipText = $(R.id.text_code_tip);
        mConfirmCodeText = $(R.id.text_confirm_code);
        mOrderTitleText = $(R.id.text_order_title);
        mOrderNumText = $(R.id.text_order_num);
        mOrderedTimeText = $(R.id.text_ordered_time);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mScrollView = $(R.id.scrollView);
        mModifyText = $(R.id.text_modify);
        mLine = $(R.id.line);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.text_scan_to_install, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner only opens once the camera permission check passes; its result comes
                // back through onFragmentResult under REQUEST_CODE_SCAN.
                startScanWithCheck(new HasPermissionListener() {
                    @Override
                    public void onHasPermission() {
                        startForResult(new ScannerDelegate(), Constants.REQUEST_CODE_SCAN);
                    }
                });
            }
        });
        $(R.id.text_modify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server whether the order may still be edited before opening the rental
                // form.
                RestClient.builder().delegate(TBCOrderDelegate.this)
                        .url("/api/app/lease/leaseorder/isAllowedUpdate/{orderCode}")
                        .loader(getContext())
                        .params("orderCode", mOrder.getOrderCode())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                boolean result = data.getBoolean("result");
                                if (!result) {
                                    ToastUtil.showShort(getContext(), "该订单已被用户使用，不能修改");
                                } else {
                                    // The server's "leaseOrder" object is parsed and handed to
                                    // BatteryRentalDelegate, and startWithPop replaces this screen
                                    // so that going back does not land on the old order.
                                    RentalOrderDetail rentalOrderDetail = JSON.parseObject(data.getString("leaseOrder"), RentalOrderDetail.class);
                                    BatteryRentalDelegate rentalDelegate = new BatteryRentalDelegate();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("rentalOrderDetail", rentalOrderDetail);
                                    rentalDelegate.setArguments(bundle);
                                    startWithPop(rentalDelegate);
                                }
                            }
                        })
                        .build()
                        .get();
            }
        });
        $(R.id.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getContext())
                        .title("提示")
                        .content("确认要取消订单?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The cancel endpoint follows the source: replacement orders POST
                                // the order code with the network id, and every other order sends
                                // a DELETE by order id. Both paths show a toast and pop this
                                // screen on success.
                                if (BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
                                    RestClient.builder().delegate(TBCOrderDelegate.this)
                                            .url("/api/app/leaseorder/replace/cancelReplaceBattery")
                                            .params(DataHandler.getCommonParameters())
                                            .params("orderCode", mOrder.getOrderCode())
                                            .params("networkId", UserManager.getInstance().getNetwork().getId())
                                            .success(new SimpleSuccessImpl() {
                                                @Override
                                                public void onHandleSuccess(JSONObject data) {
                                                    ToastUtil.showShort(getContext(), "取消成功");
                                                    pop();
                                                }
                                            })
                                            .build()
                                            .post();
                                } else {
                                    RestClient.builder().delegate(TBCOrderDelegate.this)
                                            .url("/api/app/lease/leaseorder/calLeaseOrder/{id}")
                                            .loader(getContext())
                                            .params(DataHandler.getCommonParameters())
                                            .params("id", mOrder.getId())
                                            .success(new SimpleSuccessImpl() {
                                                @Override
                                                public void onHandleSuccess(JSONObject data) {
                                                    ToastUtil.showShort(getContext(), "取消成功");
                                                    pop();
                                                }
                                            })
                                            .build()
                                            .delete();
                                }

                            }
                        }).show();
            }
        });
    }

    private void initData() {
        mOrder = getArguments().getParcelable("order");
        Network network = UserManager.getInstance().getNetwork();
        // Both the order and the network are required. If only the network is missing, orderType
        // stays 0, so initQRCodeView later stops with the order-type toast unless the status
        // already counts as paid.
        if (mOrder != null && network != null) {
            // 由其他页面跳转过来
            if (!TextUtils.isEmpty(mSrc)) {
                // 更换电池页面跳转到这里
                if (BatteryReplaceDelegate.class.getCanonicalName().equals(mSrc)) {
                    mOrderTitleText.setText(getString(R.string.battery_replace));
                    mModifyText.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                    orderType = 2;
                }
                // 租赁页面跳转到这里
                else {
                    mOrderTitleText.setText(getString(R.string.battery_rental));
                    mModifyText.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    orderType = 1;
                }
            } else {
                // ordertype	订单类型：1租赁 2更换电池
                orderType = mOrder.getOrderType();
                if (orderType == 2) {
                    mOrderTitleText.setText(getString(R.string.battery_replace));
                    mModifyText.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                    mSrc = BatteryReplaceDelegate.class.getCanonicalName();
                } else {
                    mOrderTitleText.setText(getString(R.string.battery_rental));
                    mModifyText.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                    mSrc = "";
                }
            }
            // Fills the order number, order time, shop name, address and leased specification
            // text.
            mOrderNumText.setText("订单编号: " + mOrder.getOrderCode());
            mOrderedTimeText.setText(mOrder.getOperatordate());
            mShopNameText.setText(network.getNetworkName());
            mAddressText.setText(network.getDetailAddress());
            mBatteryGroupSpecText.setText(mOrder.getLeasespecifications().toString());
        } else {
            ToastUtil.showShort(getContext(), "信息错误");
        }
    }

    /**
     * 开启循环
     */
    private void startCheckPayThread() {
        // Any earlier poller is told to stop before it is replaced, so it leaves its loop at its
        // next check instead of polling alongside the new thread.
        if (mOrder != null) {
            if (mCheckPayThread == null) {
                mCheckPayThread = new CheckPayThread();
            } else {
                mCheckPayThread.stopThread();
                mCheckPayThread = new CheckPayThread();
            }
            /**
             * status	状态：1待支付
             */
            if ("1".equals(mOrder.getStatus())) {
                mCheckPayThread.start();
            }
        }
    }

    /**
     * 显示二维码
     */
    private void initQRCodeView() {
        // The order code is part of the QR content, so without it there is nothing to encode.
        if (mOrder == null || TextUtils.isEmpty(mOrder.getOrderCode())) {
            ToastUtil.showShort(Global.getApplicationContext(), "错误：不存在二维码");
            return;
        }
        if (!TextUtils.isEmpty(mOrder.getStatus())) {
            // Numeric comparison: status "2" or higher shows the paid view straight away without
            // generating a code, while "1" falls through to generation.
            Integer status = Integer.valueOf(mOrder.getStatus());
            if (status > 1) {
                setQRCodeViewSuccess();
                return;
            }
        }
        // A type of 0 means initData never assigned one, because the order or the network was
        // missing.
        if (orderType == 0) {
            ToastUtil.showShort(Global.getApplicationContext(), "错误：不存在订单类型");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The 200dp square is encoded off the UI thread, then decoded from the PNG bytes
                // in QRGen's stream into a Bitmap for the handler.
                int width = DimenUtil.dip2Px(200);
                int height = width;
                /**
                 * 订单类型_订单ID_订单编号
                 * 订单类型：1租赁订单  2更换电池订单
                 */
                ByteArrayOutputStream bos = QRCode.from(orderType + "_" + mOrder.getId() + "_" + mOrder.getOrderCode()).withSize(width, height).stream();
                byte[] b = bos.toByteArray();
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                Message message = Message.obtain();
                message.what = WHAT_BITMAP_SUCCESS;
                message.obj = bitmap;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 设置为客户已付款状态
     */
    private void setQRCodeViewSuccess() {
        // mPaid is set before the image changes so that a bitmap message still queued in the
        // handler is ignored.
        mPaid = true;
        mPayStatusText.setText("客户已付款");
        mConfirmCodeText.setVisibility(View.GONE);
        mConfirmCodeIv.setImageResource(R.drawable.success);
        // The casts rely on both views sitting in a RelativeLayout; the margins are changed in
        // place on the existing params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConfirmCodeIv.getLayoutParams();
        layoutParams.setMargins(0, DimenUtil.dip2Px(8), 0, 0);
        mCodeTipText.setText("客户已成功付款!");
        mCodeTipText.setTextColor(getResources().getColor(R.color.main));
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mCodeTipText.getLayoutParams();
        layoutParams1.setMargins(0, DimenUtil.dip2Px(16), 0, DimenUtil.dip2Px(8));
        mCodeTipText.setTextSize(15);
        // Hides the modify and cancel actions and shows scan-to-install, so installing is only
        // offered after payment.
        mOrderActionLayout.setVisibility(View.GONE);
        mScanToInstallText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // The scan request code matches the scanner started from the scan-to-install button; the
        // scanned text comes back under "result".
        if (requestCode == Constants.REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            String content = data.getString("result");
            try {
                // An unrecognised code yields null here. Malformed numbers further down throw
                // instead and reach the catch, which shows the same toast.
                QRCodeBattery qrCodeBattery = BatteryUtil.parseBatteryQRCode(content);
                if (qrCodeBattery == null) {
                    ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
                    return;
                }
                int voltage = Integer.valueOf(qrCodeBattery.getVoltage());
                int electricity = Integer.valueOf(qrCodeBattery.getElectricity());
                // Both values must equal the order's specification. For example, an order spec of
                // 48/20 with a scanned code of 48/20 proceeds to the lookup, while 48/30 shows the
                // mismatch dialog.
                if (voltage == mOrder.getLeasespecifications().getVoltage() &&
                        electricity == mOrder.getLeasespecifications().getElectricity()) {
                    // Resolves the scanned pack code against the current network id and expects a
                    // BatteryPack object back.
                    RestClient.builder().url("/api/app/leaseBatteryPackMain/batteryPackAscription/{batteryPackCode}/{id}")
                            .params(DataHandler.getCommonParameters())
                            .params("batteryPackCode", qrCodeBattery.getCode())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .loader(getContext()).success(new SimpleSuccessImpl() {
                        @Override
                        public void onHandleSuccess(JSONObject data) {
                            BatteryPack batteryPack = data.toJavaObject(BatteryPack.class);
                            BatteryInstallDelegate installDelegate = new BatteryInstallDelegate();
                            // Reuses and changes this screen's own arguments Bundle. mSrc is the
                            // value initData settled on, so the install screen receives a source
                            // marker even when none was passed in.
                            Bundle bundle = getArguments();
                            bundle.putParcelable("batteryPack", batteryPack);
                            bundle.putParcelable("order", mOrder);
                            bundle.putString("src", mSrc);
                            installDelegate.setArguments(bundle);
                            start(installDelegate);
                        }
                    }).build().get();
                } else {
                    new MaterialDialog.Builder(getContext())
                            .title("提示")
                            .content("电池规格型号不符！请更换正确的电池规格后重新扫描！")
                            .positiveText("确定")
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShort(getContext(), "二维码有误，请检查是否有问题");
            }
        }
    }

    /**
     * 当Fragment对用户可见时会回调该方法
     */
    @Override
    public void onSupportVisible() {
        // Polling restarts every time the screen becomes visible and stops when it is hidden, so
        // the status is queried again after returning from another screen.
        super.onSupportVisible();
        startCheckPayThread();
    }

    /**
     * 当Fragment对用户不可见时会回调该方法
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stopping sets the flag and interrupts the sleep, so the loop ends without waiting for
        // the full three-second pause.
        if (mCheckPayThread != null) {
            mCheckPayThread.stopThread();
        }
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.unpaid_order);
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_tbc_order;
    }

    /**
     * 每3秒访问一次，检查用户是否已付款
     */
    private class CheckPayThread extends Thread {
        /**
         * Written by stopThread, which is called from the UI thread on visibility changes and from
         * the success callback; it is read at the top of each loop pass.
         */
        private boolean mStopFlag;

        @Override
        public void run() {
            // Each pass fires one status query and then sleeps for three seconds; the flag is only
            // checked between passes.
            while (!mStopFlag) {
                RestClient.builder().delegate(TBCOrderDelegate.this)
                        .url("/api/app/lease/leaseorder/queryStatus")
                        .params("orderCode", mOrder.getOrderCode())
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                // Status "2" posts the paid message to the handler and ends this
                                // poller.
                                if ("2".equals(data.getString("status"))) {
                                    mHandler.sendEmptyMessage(WHAT_PAY_SUCCESS);
                                    stopThread();
                                }
                            }
                        })
                        .build()
                        .get();
                try {
                    // An interrupt from stopThread lands here; the exception is caught and the
                    // loop re-checks the flag, which is already set.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Safe to call more than once, or before the thread has started, because both steps only
         * set state.
         */
        public void stopThread() {
            mStopFlag = true;
            interrupt();
        }
    }
}

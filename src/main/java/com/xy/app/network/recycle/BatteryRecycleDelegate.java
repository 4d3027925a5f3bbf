/*
 * Shows one waste-battery recycle order, either read-only from an existing order or as a form for
 * entering a new one with a photo and uploading it. init calls initRecyclerView and then initData,
 * which reads the fragment arguments. A "recycleOrder" parcelable puts the screen in view mode:
 * the text fields are filled from that order, submit is hidden, and the screen shows either the
 * order's remote image or a list of batteries fetched from a detail query. Otherwise the order id,
 * order code, user and battery spec come from the arguments. The photo frame then opens a
 * TakePhotoWindow, onActivityResult stores the chosen image in mImgUri, and submit checks that
 * state before uploading it.
 */
package com.xy.app.network.recycle;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;
import com.xy.basebusiness.domain.BatteryModel;
import com.xy.basebusiness.domain.Network;
import com.xy.app.network.domain.User;
import com.xy.app.network.event.BatteryRecycleEvent;
import com.xy.app.network.order.dto.RecycleOrder;
import com.xy.app.network.order.dto.RecycleOrderDetail;
import com.xy.app.network.rental.install.BatteryInfoAdapter;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.SimpleSuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.FileUtil;
import com.xy.baselibrary.util.ToastUtil;
import com.xy.baselibrary.window.TakePhotoWindow;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryRecycleDelegate extends TitleBarDelegate {

    BatteryInfoAdapter mAdapter;
    TextView mOrderNoText;
    TextView mUserRealNameText;
    TextView mBatterySpecText;
    TextView mShopNameText;
    TextView mAddressText;
    RelativeLayout mBatterySpecLayout;
    Button mSubmitBtn;
    ImageView mDisusedBatteryIv;
    TextView mTipText;
    RecyclerView mRecyclerView;
    FrameLayout mTakePhotoFl;

    private User mUser;
    /**
     * Set only in initData from the "leasespecifications" argument; submit refuses to run while it
     * is null and sends its id as specificationsId.
     */
    private BatteryModel mSelectedBatteryModel;
    /**
     * Created on the first photo-frame click and reused afterwards; camera results (request code
     * 1) are ignored while it is still null.
     */
    private TakePhotoWindow mTakePhotoWindow;
    /**
     * Set only in entry mode, so it stays null in view mode.
     */
    private String mOrderId;
    private String mOrderCode;
    /**
     * A non-null value marks view mode; initData sets it, and the photo-frame click checks it.
     */
    private RecycleOrder mRecycleOrder;

    /**
     * Holds a file URI of the compressed image, a file URI of the raw capture, or the album's own
     * content URI, depending on which path in onActivityResult succeeded; submit requires it and
     * turns it back into a file path.
     */
    private Uri mImgUri;
    /**
     * Backing list handed to the adapter; the detail query appends to it and never clears it.
     */
    List<Battery> infoList =new ArrayList<>();
    @Override
    public Object setLayout() {
        return R.layout.delegate_battery_recycle;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.recycle_order);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mOrderNoText = (TextView) $(R.id.text_order_no);
        mUserRealNameText = (TextView) $(R.id.text_user_real_name);
        mBatterySpecText = (TextView) $(R.id.text_battery_spec);
        mShopNameText = (TextView) $(R.id.text_shop_name);
        mAddressText = (TextView) $(R.id.text_address);
        mBatterySpecLayout = (RelativeLayout) $(R.id.rl_battery_spec);
        mSubmitBtn = (Button) $(R.id.submit);
        mDisusedBatteryIv = (ImageView) $(R.id.iv_disused_battery);
        mTipText = (TextView) $(R.id.text_tip);
        mRecyclerView = (RecyclerView) $(R.id.recycler_view);
        mTakePhotoFl = (FrameLayout) $(R.id.fl_take_photo);


    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failing one is reported; for
                // example, with both the model and the image missing, only the model message
                // appears.
                if (TextUtils.isEmpty(mOrderId)) {
                    ToastUtil.showShort(getContext(), "错误：订单编号有误");
                } else if (mUser == null) {
                    ToastUtil.showShort(getContext(), "错误：获取不到租赁用户信息");
                } else if (mSelectedBatteryModel == null) {
                    ToastUtil.showShort(getContext(), "请选择电池型号");
                } else if (mImgUri == null) {
                    ToastUtil.showShort(getContext(), "请上传废电池图片");
                } else {
                    // The URI is resolved to a real path and the file's existence is checked
                    // before uploading, so a file that has disappeared gives a toast instead of a
                    // failed request.
                    File file = new File(FileUtil.getRealFilePath(getContext(), mImgUri));
                    if (file.exists()) {
                        // A multipart upload with the current network id, the rental user id, the
                        // lease order id and the spec id, plus the image file, shown with a
                        // loading indicator.
                        RestClient.builder()
                                .delegate(BatteryRecycleDelegate.this)
                                .url("/api/app/order/recycle/wasteBatteryRecycleOrder")
                                .loader(getContext())
                                .params("networkId", UserManager.getInstance().getNetwork().getId())
                                .params("userId", mUser.getId())
                                .params("leaseorderId", mOrderId)
                                .params("specificationsId", mSelectedBatteryModel.getId())
                                .file(file)
                                .success(new SimpleSuccessImpl() {
                                    @Override
                                    public void onHandleSuccess(JSONObject data) {
                                        // Announces the new record on the default EventBus,
                                        // confirms with a toast, and only then closes this screen
                                        // with pop().
                                        EventBus.getDefault().post(new BatteryRecycleEvent());
                                        ToastUtil.showShort(getContext(), "入库成功");
                                        pop();
                                    }
                                }).build().upload();
                    } else {
                        ToastUtil.showShort(getContext(), "图片数据受损或空间不足，请重新上传");
                    }
                }


            }
        });

        $(R.id.fl_take_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos can be taken only in entry mode; in view mode the click does nothing.
                if (mRecycleOrder==null){
                    // The window is built only inside the permission callback, so it exists only
                    // once permission is held; it receives the current network id.
                    startScanWithCheck(new HasPermissionListener() {
                        @Override
                        public void onHasPermission() {
                            if (mTakePhotoWindow == null) {
                                mTakePhotoWindow = new TakePhotoWindow(BatteryRecycleDelegate.this, UserManager.getInstance().getNetwork().getId());
                            }
                            mTakePhotoWindow.showWindow();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initRecyclerView();
        initData();

    }

    private void initRecyclerView() {
        //创建适配器
        mAdapter = new BatteryInfoAdapter(infoList);
        // The flag defaults to true when the argument is absent; only a false value registers item
        // type 1 with the order layout.
        boolean canDeleteItem=getArguments().getBoolean("can_delete_item",true);
        if (!canDeleteItem){
            mAdapter.addItemType(1,R.layout.item_order_battery_info);
        }
        //创建线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
    }


    private void initData() {
        // The presence of this parcelable decides between view mode and entry mode for the rest of
        // the screen.
        mRecycleOrder =getArguments().getParcelable("recycleOrder");
        if (mRecycleOrder!=null){
            mOrderNoText.setText(mRecycleOrder.getBillCode());
            mUserRealNameText.setText(mRecycleOrder.getLeaseUser().getRealName());
            mShopNameText.setText(mRecycleOrder.getNetwork().getNetworkName());
            mAddressText.setText(mRecycleOrder.getNetwork().getDetailAddress());
            // A missing specification shows as an empty string rather than the text "null".
            mBatterySpecText.setText(mRecycleOrder.getSpecifications() == null ? "" : mRecycleOrder.getSpecifications().toString());
            // Removes the compound drawables and disables clicks on the spec row, so the spec
            // can't be changed in view mode.
            mBatterySpecText.setCompoundDrawables(null,null,null,null);
            mBatterySpecLayout.setClickable(false);
            // INVISIBLE hides submit but keeps its space, and the tip is removed entirely.
            mSubmitBtn.setVisibility(View.INVISIBLE);
            mTipText.setVisibility(View.GONE);
            //图片为网络图片
            if (!TextUtils.isEmpty(mRecycleOrder.getWasteBatteryUrl())){
                // The stored photo is loaded from its URL, with a placeholder while loading and an
                // error image if the load fails.
                GlideApp.with(this)
                        .load(mRecycleOrder.getWasteBatteryUrl())
                        .placeholder(R.drawable.illustrate)
                        .error(R.drawable.img_error)
                        .into(mDisusedBatteryIv);
            }else{
                // With no stored photo, the photo frame is hidden and the screen instead lists the
                // batteries returned by the detail query for this bill code.
                mTakePhotoFl.setVisibility(View.GONE);
                //图片为空，单独查询废电池回收详情信息
                RestClient.builder()
                        .delegate(this)
                        .loader(getContext())
                        .url("/api/app/order/recycle/queryDetail")
                        .params("billCode",mRecycleOrder.getBillCode())
                        .success(new SimpleSuccessImpl(){
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                // Each detail's battery becomes one ITEM_INFO row: the voltage and
                                // the electricity value (shown as ampere-hours) are turned into
                                // strings, and the battery code is used as its number.
                                List<RecycleOrderDetail> details = JSON.parseArray(data.getString("oldBatteryRecycleOrderDetailList"),
                                        RecycleOrderDetail.class);
                                for (RecycleOrderDetail detail : details) {
                                    Battery info =new Battery();
                                    info.setType(Battery.ITEM_INFO);
                                    info.setVoltage(String.valueOf(detail.getBattery().getVoltage()));
                                    info.setAmpereHour(String.valueOf(detail.getBattery().getElectricity()));
                                    info.setBatteryNo(detail.getBattery().getBatteryCode());
                                    infoList.add(info);

                                }
                                // The same list instance is passed back in, so the adapter shows
                                // every row appended so far.
                                mAdapter.setNewData(infoList);
                            }
                        }).build().get();

                // Runs right after the request is sent, without waiting for its result, and
                // changes submit from invisible to gone so it takes no space.
                mSubmitBtn.setVisibility(View.GONE);
            }
        }else{
            // Entry mode: all inputs come from the arguments, and the network comes from the
            // logged-in user's manager.
            mOrderId = getArguments().getString("orderId");
            mOrderCode = getArguments().getString("orderCode");
            mUser = getArguments().getParcelable("user");
            mSelectedBatteryModel = getArguments().getParcelable("leasespecifications");
            Network network = UserManager.getInstance().getNetwork();
            // Any missing input is reported once here and leaves the text fields empty; submit
            // runs its own checks again later.
            if (mUser == null) {
                ToastUtil.showShort(getContext(), "错误：获取不到租赁用户信息");
            } else if (network == null) {
                ToastUtil.showShort(getContext(), "错误：获取不到网点信息");
            } else if (mSelectedBatteryModel == null) {
                ToastUtil.showShort(getContext(), "错误：获取不到规格信息");
            } else {
                mShopNameText.setText(network.getNetworkName());
                mAddressText.setText(network.getDetailAddress());
                mOrderNoText.setText(mOrderCode);
                mUserRealNameText.setText(mUser.getRealName());
                mBatterySpecText.setText(mSelectedBatteryModel.toString());

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, so any image already chosen stays in place.
        if (resultCode == Activity.RESULT_OK) {
            // 1: camera capture, 2: album pick
            if (requestCode == 1) {
                // If compression succeeds, the compressed capture is shown and stored; Glide's
                // memory and disk caches are skipped so the view shows the file's current
                // contents.
                if (mTakePhotoWindow != null) {
                    mTipText.setVisibility(View.GONE);
                    try {
                        mTakePhotoWindow.compressImageFile();
                        GlideApp.with(this)
                                .load(Uri.fromFile(mTakePhotoWindow.getCompressImageFile()))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mDisusedBatteryIv);
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getCompressImageFile());
                    } catch (Exception e) {
                        e.printStackTrace();
                        GlideApp.with(this).load(Uri.fromFile(mTakePhotoWindow.getImageFile()))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mDisusedBatteryIv);
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getImageFile());
                    }
                }
            } else if (requestCode == 2) {
                mTipText.setVisibility(View.GONE);
                try {
                    // The album URI is resolved to a path, and the image is compressed into the
                    // app's root image folder with a "compress_" prefix, for example photo.jpg
                    // becomes compress_photo.jpg.
                    File imgFile = new File(FileUtil.getRealFilePath(getContext(), data.getData()));
                    new Compressor(getContext()).setDestinationDirectoryPath(FileUtil.getRootImageFile(getContext()).getAbsolutePath())
                            .compressToFile(imgFile, "compress_" + imgFile.getName());
                    // The compressed file's path is rebuilt from the same folder and prefix, so it
                    // must match the name passed to compressToFile.
                    File compressFile = new File(FileUtil.getRootImageFile(getContext()).getAbsolutePath() + File.separator + "compress_" + imgFile.getName());
                    GlideApp.with(this).load(Uri.fromFile(compressFile))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mDisusedBatteryIv);
                    mImgUri = Uri.fromFile(compressFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the URI can't be resolved to a path, a toast is shown and mImgUri is left
                    // unchanged; otherwise the original content URI is shown and stored.
                    if (FileUtil.getRealFilePath(getContext(), data.getData()) == null) {
                        ToastUtil.showShort(getContext(), "无法读取所选图片");
                        return;
                    }
                    GlideApp.with(this).load(data.getData())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mDisusedBatteryIv);
                    mImgUri = data.getData();

                }

            }
        }
    }
}

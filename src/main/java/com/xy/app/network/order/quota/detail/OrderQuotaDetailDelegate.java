/*
 * Shows one purchase quota passed in the fragment arguments: its code, time, shop and address, its
 * detail lines in a RecyclerView, and any stored proof image. init reads the quota and its status
 * before super.init, and the steps after super.init write into the views that findViews assigns.
 * For status "5" an action bar is shown, tapping the image opens a photo window, onActivityResult
 * turns the chosen picture into mImgUri, submit uploads that file, and cancel deletes the order
 * after a confirmation dialog. For any other status, tapping the image only opens the stored
 * voucher in a viewer, and back closes whichever popup window is open first.
 */
package com.xy.app.network.order.quota.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.network.R;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.domain.Quota;
import com.xy.app.network.domain.QuotaDetail;
import com.xy.app.network.event.QuotaSubmitProveSuccessEvent;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.basebusiness.window.RemoteImageViewerWindow;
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

public class OrderQuotaDetailDelegate extends TitleBarDelegate {
    TextView mOrderNumText;
    TextView mOrderedTimeText;
    TextView mShopNameText;
    TextView mAddressText;
    ImageView mProveIv;
    RecyclerView mRecyclerView;
    TextView mOrderTipText;
    LinearLayout mOrderActionLayout;
    /**
     * Replaced in initData by the quota's own list, which the adapter then shows; the empty list
     * remains only when mQuota is null.
     */
    List<QuotaDetail> mQuotaDetails = new ArrayList<>();
    OrderQuotaDetailAdapter mAdapter;

    /**
     * Built on the first image tap and reused, so onActivityResult reads the files of the same
     * window that took the photo.
     */
    private TakePhotoWindow mTakePhotoWindow;
    private RemoteImageViewerWindow mRemoteImageViewerWindow;

    private Quota mQuota;
    /**
     * Copied once from mQuota; "2" shows the rejection note, and "5" enables the action bar, photo
     * picking and upload.
     */
    private String mStatus;
    /**
     * Set only in onActivityResult and null until then, which the submit button checks before
     * uploading.
     */
    private Uri mImgUri;

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_quota_detail;
    }

    @Override
    protected String setTitleText() {
        return "采购订单";
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        // The caller must pass the quota under "quota"; its status is read here once and is not
        // refreshed while the screen is open.
        mQuota = getArguments().getParcelable("quota");
        mStatus = mQuota.getStatus();
        super.init(savedInstanceState, rootView);
        initData();
        initRecyclerView();
        initOrderTip();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRecyclerView = $(R.id.recycler_view);
        mOrderTipText = $(R.id.text_order_tip);
        mOrderNumText = $(R.id.text_order_num);
        mOrderedTimeText = $(R.id.text_ordered_time);
        mShopNameText = $(R.id.text_shop_name);
        mAddressText = $(R.id.text_address);
        mProveIv = $(R.id.iv_prove);
        mOrderActionLayout = $(R.id.ll_order_action);
    }

    private void initOrderTip() {
        // Only status "2" shows the tip, with the quota's approve note appended; other statuses
        // leave the tip as the layout defines it.
        if ("2".equals(mStatus)) {
            mOrderTipText.setText("驳回原因：" + mQuota.getApprovenote());
            mOrderTipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.text_submit_prove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload needs a picked image, so without one the user gets a toast and nothing is
                // sent.
                if (mImgUri == null) {
                    ToastUtil.showShort(getContext(), "请上传证明图片");
                    return;
                }
                // The file path is resolved from mImgUri at send time, so both file URIs and the
                // gallery content URI fallback go through getRealFilePath.
                RestClient.builder().delegate(OrderQuotaDetailDelegate.this)
                        .url("/api/app/order/quota/networkQuotaApply/upload/{id}")
                        .loader(getContext())
                        .params("id", mQuota.getId())
                        .file(new File(FileUtil.getRealFilePath(getContext(), mImgUri)))
                        .success(new SimpleSuccessImpl() {
                            @Override
                            public void onHandleSuccess(JSONObject data) {
                                ToastUtil.showShort(getContext(), "提交成功");
                                // The screen is popped before the event is posted; subscribers
                                // only learn that the proof upload succeeded.
                                pop();
                                EventBus.getDefault().post(new QuotaSubmitProveSuccessEvent());
                            }
                        })
                        .build()
                        .upload();
            }
        });

        $(R.id.iv_prove, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In status "5" the image is editable; the photo window opens from the
                // onHasPermission callback passed to startScanWithCheck.
                if ("5".equals(mStatus)) {
                    startScanWithCheck(new HasPermissionListener() {
                        @Override
                        public void onHasPermission() {
                            if (mTakePhotoWindow == null)
                                mTakePhotoWindow = new TakePhotoWindow(OrderQuotaDetailDelegate.this,
                                        UserManager.getInstance().getNetwork().getId());
                            mTakePhotoWindow.showWindow();
                        }
                    });
                } else {
                    // Other statuses can only view the stored voucher, and only when a URL exists;
                    // each tap builds a new viewer window.
                    if (!TextUtils.isEmpty(mQuota.getPayVoucherUrl())) {
                        mRemoteImageViewerWindow = new RemoteImageViewerWindow(getActivity(),
                                mQuota.getPayVoucherUrl());
                        mRemoteImageViewerWindow.showWindow();
                    }
                }
            }
        });

        $(R.id.text_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs only from the dialog's positive button; on success the
                // screen pops without posting any event.
                new MaterialDialog.Builder(getContext())
                        .title("提示")
                        .content("确认要取消订单?")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                RestClient.builder().delegate(OrderQuotaDetailDelegate.this)
                                        .url("/api/app/order/quota/networkQuotaApply/delete/{id}")
                                        .params("id", mQuota.getId())
                                        .loader(getContext())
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
                        })
                        .show();
            }
        });
    }

    private void initData() {
        // With a null quota the text views keep their layout content and the adapter gets the
        // empty list.
        if (mQuota != null) {
            mOrderNumText.setText("订单编号：" + mQuota.getQuotaApplyCode());
            mOrderedTimeText.setText(mQuota.getQuotaApplyTime());
            mShopNameText.setText(mQuota.getNetwork().getNetworkName());
            mAddressText.setText(mQuota.getNetwork().getDetailAddress());
            // initRecyclerView hands this list reference to the adapter, so it must be assigned
            // before that call.
            mQuotaDetails = mQuota.getLeaseQuotaApplyDetailList();
            // The voucher is loaded with placeholder and error drawables; without a URL mProveIv
            // keeps its layout image.
            if (!TextUtils.isEmpty(mQuota.getPayVoucherUrl())) {
                GlideApp.with(this)
                        .load(mQuota.getPayVoucherUrl())
                        .placeholder(R.drawable.illustrate)
                        .error(R.drawable.img_error)
                        .into(mProveIv);
            }
        }

        // "5".equals is false for null and for every other value, so the action layout is visible
        // only for status "5".
        if (!"5".equals(mStatus)) {
            mOrderActionLayout.setVisibility(View.GONE);
        } else {
            mOrderActionLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        // Set up once; nothing here changes mQuotaDetails afterwards, so the rows stay as first
        // loaded.
        mAdapter = new OrderQuotaDetailAdapter(R.layout.item_purchase_group_info, mQuotaDetails);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving the shown image and mImgUri unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 1: photo taken with the camera, 2: image picked from the gallery
            if (requestCode == 1) {
                // The camera result is read through the window that started it; without that
                // window the result is dropped.
                if (mTakePhotoWindow != null) {
                    try {
                        // If compression throws, the catch shows and keeps the uncompressed camera
                        // file instead.
                        mTakePhotoWindow.compressImageFile();
                        // Memory and disk caches are skipped so a new image at a previously used
                        // path is read fresh and not served from cache.
                        GlideApp.with(this)
                                .load(Uri.fromFile(mTakePhotoWindow.getCompressImageFile()))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mProveIv);
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getCompressImageFile());
                    } catch (Exception e) {
                        e.printStackTrace();
                        GlideApp.with(this)
                                .load(Uri.fromFile(mTakePhotoWindow.getImageFile()))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mProveIv);
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getImageFile());
                    }
                }
            } else if (requestCode == 2) {
                try {
                    // Compressor writes into the root image folder as "compress_" plus the
                    // original name, so photo.jpg becomes compress_photo.jpg, and realFile
                    // rebuilds that same path by hand.
                    File file = new File(FileUtil.getRealFilePath(getContext(), data.getData()));
                    new Compressor(getContext())
                            .setDestinationDirectoryPath(FileUtil.getRootImageFile(getContext()).getAbsolutePath())
                            .compressToFile(file, "compress_" + file.getName());
                    File realFile = new File(FileUtil.getRootImageFile(getContext()).getAbsolutePath()
                            + File.separator + "compress_" + file.getName());
                    GlideApp.with(this)
                            .load(Uri.fromFile(realFile))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mProveIv);
                    mImgUri = Uri.fromFile(realFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null path means the pick can't be mapped to a file, and the upload builds
                    // its File from that same path, so the user is told and mImgUri stays as
                    // before.
                    if (FileUtil.getRealFilePath(getContext(), data.getData()) == null) {
                        ToastUtil.showShort(getContext(), "无法读取所选图片");
                        return;
                    }
                    // On other failures, the picked content URI is used as is. The upload later
                    // resolves it through getRealFilePath.
                    GlideApp.with(this)
                            .load(data.getData())
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mProveIv);
                    mImgUri = data.getData();
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the photo window first, then the image viewer, and only with neither open
        // falls through to normal handling; returning true consumes the press.
        if (mTakePhotoWindow != null && mTakePhotoWindow.isShowing()) {
            mTakePhotoWindow.hideWindow();
        } else if (mRemoteImageViewerWindow != null && mRemoteImageViewerWindow.isShowing()) {
            mRemoteImageViewerWindow.hideWindow();
        } else {
            return super.onBackPressedSupport();
        }
        return true;
    }
}

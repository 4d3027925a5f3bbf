/*
 * Lets a user pick or take one image, shows it in the upload view and sends it as a multipart file
 * to the network's supplement-info endpoint, with each subclass choosing the file part name
 * through getUploadType. init stores that type once. A click on the upload view checks the type
 * and the permission, then shows a TakePhotoWindow that is created on first use and reused.
 * onActivityResult turns the camera or gallery result into mImgUri and sets mIsImgLoad, and the
 * title-bar action reads those two fields to upload. On success it returns the local and remote
 * URIs as the fragment result and pops; the back paths return a result whose data entry is empty.
 */
package com.xy.app.network.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.network.R;
import com.xy.app.network.user.UserManager;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.FileUtil;
import com.xy.baselibrary.util.ToastUtil;
import com.xy.baselibrary.window.TakePhotoWindow;

import id.zelory.compressor.Compressor;

import java.io.File;

public abstract class UploadImageDelegate extends TitleBarDelegate {
    // 详情图片
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_POSITIVE = "positive";
    // 营业执照
    public static final String TYPE_BUSINESS_LICENSE = "businessLicense";
    // 处理类型
    private String mUploadType;
    // 视图
    // 上传按钮
    ImageView mUploadIv;
    // 提示语
    TextView mTipText;
    // 参数
    private Uri mImgUri;
    // 是否已选择图片
    private boolean mIsImgLoad;
    /**
     * Built on the first permitted click and kept, so a request code 1 result reads the files of
     * the same window that was shown.
     */
    private TakePhotoWindow mTakePhotoWindow;

    /**
     * Called once from init. The value must be one of the three TYPE_ constants, or a click on the
     * upload view only shows an error toast. It also names the uploaded file part.
     */
    protected abstract String getUploadType();

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Cached here, so the subclass's value is read only at init and later changes to what it
        // returns are not seen.
        mUploadType = getUploadType();

    }

    @Override
    protected void findViews() {
        super.findViews();
        mUploadIv = $(R.id.iv_upload);
        mTipText = $(R.id.tv_tip);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        $(R.id.iv_upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty types are rejected before any permission request. For example, a
                // subclass returning "logo" reaches the final else branch and no window opens.
                if (TextUtils.isEmpty(mUploadType)) {
                    ToastUtil.showShort(getContext(), "图片类型不能为空");
                } else if (TYPE_DETAIL.equals(mUploadType) || TYPE_POSITIVE.equals(mUploadType) || TYPE_BUSINESS_LICENSE.equals(mUploadType)) {
                    startScanWithCheck(new HasPermissionListener() {
                        @Override
                        public void onHasPermission() {
                            if (mTakePhotoWindow == null) {
                                mTakePhotoWindow = new TakePhotoWindow(UploadImageDelegate.this, UserManager.getInstance().getNetwork().getId());
                            }
                            mTakePhotoWindow.showWindow();
                        }
                    });
                } else {
                    ToastUtil.showShort(getContext(), "图片类型错误");
                }
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_user_upload_img;
    }

    @Override
    protected String setActionText() {
        return getString(R.string.upload);
    }

    @Override
    protected int setActionVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected View.OnClickListener setActionTextClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsImgLoad is set only in onActivityResult, so tapping upload before an image
                // has been picked never sends a request; once true it stays true for this
                // fragment.
                if (!mIsImgLoad) {
                    ToastUtil.showShort(getContext(), "请选择图片");
                } else {
                    // The network id is passed as the id param alongside the {id} URL template,
                    // and mImgUri is resolved to a file path only at send time. The file part is
                    // named by mUploadType, e.g. "detail" for UploadNetworkDetailDelegate.
                    RestClient.builder()
                            .delegate(UploadImageDelegate.this)
                            .url("/api/app/network/networkSupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .file(mUploadType, new File(FileUtil.getRealFilePath(getContext(), mImgUri)))
                            .success(new JSONArraySuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONArray data) {
                                    ToastUtil.showShort(getContext(), "上传成功");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data", mImgUri.toString());
                                    // The first element of the response array is taken as the
                                    // remote address and returned next to the local URI string.
                                    bundle.putString("remote_uri", data.getString(0));
                                    setFragmentResult(RESULT_OK, bundle);
                                    // The result is set before pop so it is already in place when
                                    // this fragment leaves.
                                    pop();
                                }
                            }).build()
                            .upload();
                }
            }
        };
    }

    @Override
    public boolean onBackPressedSupport() {
        // This returns RESULT_OK with an empty data entry and no remote_uri, so a caller can tell
        // a cancel from an upload only by the data value, not by the result code.
        Bundle bundle = new Bundle();
        bundle.putString("data", "");
        setFragmentResult(RESULT_OK, bundle);

        return super.onBackPressedSupport();
    }

    @Override
    protected View.OnClickListener setBackIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the same empty result as the system back path, but pops directly instead
                // of deferring to the superclass.
                Bundle bundle = new Bundle();
                bundle.putString("data", "");
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the previous image and mIsImgLoad untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 拍照选择
                if (mTakePhotoWindow != null) {
                    try {
                        // If compression throws, the catch falls back to the uncompressed image
                        // file from the same window, so the shot is still shown and marked as
                        // loaded.
                        mTakePhotoWindow.compressImageFile();
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getCompressImageFile());
                        // Both the memory cache and the disk cache are skipped, so a file
                        // rewritten under the same path is decoded again instead of showing an
                        // earlier image.
                        GlideApp.with(this)
                                .load(mImgUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mUploadIv);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getImageFile());
                        GlideApp.with(this)
                                .load(mImgUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(mUploadIv);
                    }
                    // Set only when the window exists; if it is null, the result is dropped and
                    // nothing is marked as loaded.
                    mIsImgLoad = true;
                }
            } else if (requestCode == 2) {
                // 相册选择
                try {
                    // The gallery URI is resolved to a real path and compressed into the app's
                    // root image directory under "compress_" plus the original name, so IMG_1.jpg
                    // becomes compress_IMG_1.jpg in that directory.
                    File file = new File(FileUtil.getRealFilePath(getContext(), data.getData()));
                    new Compressor(getContext())
                            .setDestinationDirectoryPath(FileUtil.getRootImageFile(getContext()).getAbsolutePath())
                            .compressToFile(file, "compress_" + file.getName());
                    // The path is rebuilt from the same directory and name that were given to
                    // compressToFile, not taken from its return value, so both places must change
                    // together.
                    File compressFile = new File(FileUtil.getRootImageFile(getContext()).getAbsolutePath() + File.separator + "compress_" + file.getName());
                    mImgUri = Uri.fromFile(compressFile);
                    GlideApp.with(this)
                            .load(mImgUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mUploadIv);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unresolvable path returns early without touching mImgUri or mIsImgLoad,
                    // so any image chosen earlier stays selected.
                    if (FileUtil.getRealFilePath(getContext(), data.getData()) == null) {
                        ToastUtil.showShort(getContext(), "无法读取所选图片");
                        return;
                    }
                    // On any other failure here, the picker's own URI is kept as it is.
                    mImgUri = data.getData();
                    GlideApp.with(this)
                            .load(mImgUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mUploadIv);
                }
                // Reached once either the compressed file or the picker's URI has been handed to
                // Glide.
                mIsImgLoad = true;
            }
        }
    }
}

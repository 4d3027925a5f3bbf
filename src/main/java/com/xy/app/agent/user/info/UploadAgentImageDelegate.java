/*
 * Lets an agent pick or photograph one image, previews it, and uploads it as a multipart file
 * whose field name is the type a subclass returns from getUploadType. init stores that type;
 * tapping the image checks it against the three constants and, after a permission check, shows a
 * TakePhotoWindow that is created once and reused. onActivityResult handles request 1 through the
 * window's files and request 2 through the URI in the result Intent, compressing where it can,
 * then stores the URI in mImgUri and sets mIsImgLoad. The action button uploads only once
 * mIsImgLoad is set, returns the local and remote URIs as the fragment result and pops; both back
 * paths return an empty "data" instead.
 */
package com.xy.app.agent.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.agent.R;
import com.xy.basebusiness.common.JSONArraySuccessImpl;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.domain.Agent;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.basebusiness.user.UserManager;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.FileUtil;
import com.xy.baselibrary.util.ToastUtil;
import com.xy.baselibrary.window.TakePhotoWindow;

import id.zelory.compressor.Compressor;

import java.io.File;

/**
 * Subclasses supply only getUploadType, and its value becomes the upload's file field name, so it
 * must be one of the three constants or the tap handler stops before opening the picker.
 */
public abstract class UploadAgentImageDelegate extends TitleBarDelegate {
    public static final String TYPE_POSITIVE = "positive";
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_BUSINESS_LICENSE = "businessLicense";
    /**
     * Read once in init, so a subclass whose getUploadType changes later is not picked up.
     */
    private String mUploadType;

    ImageView mUploadIv;
    TextView mTipText;

    private TakePhotoWindow mTakePhotoWindow;
    /**
     * Image to upload: a file URI of a compressed copy, the uncompressed window file, or the raw
     * gallery content URI, depending on which branch of onActivityResult succeeded.
     */
    private Uri mImgUri;

    /**
     * Gates the upload action; only onActivityResult sets it, and nothing resets it, so a later
     * failed pick keeps the earlier image uploadable.
     */
    private boolean mIsImgLoad;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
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
                // Empty type is reported separately from an unknown type; both stop before the
                // permission check.
                if (TextUtils.isEmpty(mUploadType)) {
                    ToastUtil.showShort(getContext(), "图片类型不能为空");
                    return;
                }

                if (!TYPE_DETAIL.equals(mUploadType) && !TYPE_POSITIVE.equals(mUploadType) && !TYPE_BUSINESS_LICENSE.equals(mUploadType)) {
                    ToastUtil.showShort(getContext(), "图片类型错误");
                    return;
                }

                startScanWithCheck(new HasPermissionListener() {
                    @Override
                    public void onHasPermission() {
                        // Built lazily with the current Agent's id, so a logged-in Agent user is
                        // required before the first tap.
                        if (mTakePhotoWindow == null) {
                            mTakePhotoWindow = new TakePhotoWindow(UploadAgentImageDelegate.this, UserManager.getInstance().getUser(Agent.class).getId());
                        }
                        mTakePhotoWindow.showWindow();
                    }
                });
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_user_upload_img;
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
                if (!mIsImgLoad) {
                    ToastUtil.showShort(getContext(), "请选择图片");
                } else {
                    // Sends the agent id and the file under the field named by mUploadType;
                    // FileUtil turns mImgUri into a filesystem path, which also covers the raw
                    // content URI kept by the gallery fallback.
                    RestClient.builder()
                            .delegate(UploadAgentImageDelegate.this)
                            .url("/api/app/account/agency/leaseAgency/leaseAgencySupplementInfo/{id}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getUser(Agent.class).getId())
                            .file(mUploadType, new File(FileUtil.getRealFilePath(getContext(), mImgUri)))
                            .success(new JSONArraySuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONArray data) {
                                    ToastUtil.showShort(getContext(), "上传成功");
                                    Bundle bundle = new Bundle();
                                    // "data" carries the local URI for the caller's preview and
                                    // "remote_uri" the first string of the returned array.
                                    bundle.putString("data", mImgUri.toString());
                                    bundle.putString("remote_uri",data.getString(0));
                                    setFragmentResult(RESULT_OK, bundle);
                                    pop();
                                }
                            }).build().upload();
                }
            }
        };
    }

    @Override
    public boolean onBackPressedSupport() {
        // Even on back the code is RESULT_OK with an empty "data", so callers must treat an empty
        // string as no new image rather than rely on the result code.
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
                // Same empty result as a system back press, then the fragment pops itself.
                Bundle bundle = new Bundle();
                bundle.putString("data", "");
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks fall through untouched, leaving any earlier mImgUri and mIsImgLoad as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (mTakePhotoWindow != null) {
                    // 生成一个压缩的文件
                    try {
                        // If compression throws, the catch falls back to the window's uncompressed
                        // getImageFile.
                        mTakePhotoWindow.compressImageFile();
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getCompressImageFile());

                        // Memory and disk caches are skipped so a file path reused by a later pick
                        // shows the new content instead of a cached bitmap.
                        GlideApp.with(this)
                                .load(mImgUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                                .into(mUploadIv);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mImgUri = Uri.fromFile(mTakePhotoWindow.getImageFile());

                        GlideApp.with(this)
                                .load(mImgUri)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                                .into(mUploadIv);
                    }

                    // Reached after either the compressed or the fallback branch, but only when
                    // the window exists.
                    mIsImgLoad = true;
                }

            } else if (requestCode == 2) {
                try {
                    // For a picked photo.jpg the copy is written as compress_photo.jpg in the root
                    // image directory; the path is then rebuilt by hand because compressToFile's
                    // return value is not kept.
                    File imageFile = new File(FileUtil.getRealFilePath(getContext(), data.getData()));
                    // 生成一个压缩的文件
                    Compressor compressedFile = new Compressor(getContext())
                            .setDestinationDirectoryPath(FileUtil.getRootImageFile(getContext()).getAbsolutePath());
                    compressedFile.compressToFile(imageFile, "compress_" + imageFile.getName());

                    File compressFile = new File(FileUtil.getRootImageFile(getContext()).getAbsolutePath() + File.separator + "compress_" + imageFile.getName());

                    mImgUri = Uri.fromFile(compressFile);

                    GlideApp.with(this)
                            .load(mImgUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                            .into(mUploadIv);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When the pick cannot be resolved to a path at all, the method returns before
                    // mIsImgLoad is set, so upload stays blocked unless an earlier image was
                    // loaded.
                    if (FileUtil.getRealFilePath(getContext(), data.getData()) == null) {
                        ToastUtil.showShort(getContext(), "无法读取所选图片");
                        return;
                    }
                    // On other failures the raw content URI is kept. The upload later resolves it
                    // through getRealFilePath.
                    mImgUri = data.getData();

                    GlideApp.with(this)
                            .load(mImgUri)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                            .into(mUploadIv);
                }

                // Set for both the compressed and the raw-URI branch of the gallery path.
                mIsImgLoad = true;
            }
        }
    }


    /**
     * 上传的图片类型
     *
     * @return 图片类型
     */
    protected abstract String getUploadType();
}

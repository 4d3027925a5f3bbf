/*
 * Lets the user take or pick a photo, preview it, and upload it for the current network. Tapping
 * the image runs a permission check, then shows a TakePhotoWindow created once with the network
 * id. Camera and album results arrive in onActivityResult, which shows a preview, records the
 * image's Uri and sets mIsImgLoad. The upload action runs only once mIsImgLoad is set. It sends
 * the file with the network id and type "1", stores the returned url through SPUtil, posts a
 * UserImageEvent with the local Uri and pops back.
 */
package com.xy.app.network.user.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.network.R;
import com.xy.app.network.base.event.UserImageEvent;
import com.xy.app.network.base.net.SimpleSuccessImpl;
import com.xy.app.network.user.UserManager;
import com.xy.baselibrary.util.SPUtil;
import com.xy.basebusiness.common.TitleBarDelegate;
import com.xy.basebusiness.glide.GlideApp;
import com.xy.baselibrary.delegate.permission.HasPermissionListener;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.util.FileUtil;
import com.xy.baselibrary.util.ToastUtil;
import com.xy.baselibrary.window.TakePhotoWindow;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserUploadImgDelegate extends TitleBarDelegate {

    ImageView mUploadIv;
    TextView mTipText;
    private TakePhotoWindow mTakePhotoWindow;
    /**
     * Uri of the chosen image: a file Uri for a camera shot, or the Uri the album returned. It is
     * always set together with mIsImgLoad.
     */
    private Uri mImgUri;
    /**
     * Stays false until onActivityResult accepts a result, and gates the upload action.
     */
    private boolean mIsImgLoad;

    @Override
    public Object setLayout() {
        return R.layout.delegate_user_upload_img;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mUploadIv = (ImageView) $(R.id.iv_upload);
        mTipText = (TextView) $(R.id.tv_tip);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.iv_upload, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo window is shown only from the onHasPermission callback of this check.
                startScanWithCheck(new HasPermissionListener() {
                    @Override
                    public void onHasPermission() {
                        // Created on the first tap and reused afterwards, so getImageFile in
                        // onActivityResult refers to this same instance.
                        if (mTakePhotoWindow == null) {
                            mTakePhotoWindow = new TakePhotoWindow(UserUploadImgDelegate.this, UserManager.getInstance().getNetwork().getId());
                        }
                        mTakePhotoWindow.showWindow();
                    }
                });
            }
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    private void initData() {

    }

    @Override
    protected String setTitleText() {
        return getString(R.string.upload_img);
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
                // Without a selected image, a toast asks the user to choose one and no request is
                // made.
                if (!mIsImgLoad) {
                    ToastUtil.showShort(getContext(), "请选择图片");
                } else {
                    RestClient.builder()
                            .delegate(UserUploadImgDelegate.this)
                            .url("/zuul/api/app/network/uploadFile/{id}/{type}")
                            .loader(getContext())
                            .params("id", UserManager.getInstance().getNetwork().getId())
                            .params("type", "1")
                            .file(new File(FileUtil.getRealFilePath(getContext(), mImgUri)))
                            .success(new SimpleSuccessImpl() {
                                @Override
                                public void onHandleSuccess(JSONObject data) {
                                    // The server's url for the uploaded image is saved under the
                                    // key "url". The event carries the local Uri, not this url.
                                    String url = data.getString("url");
                                    SPUtil.putString("url", url);
                                    EventBus.getDefault().post(new UserImageEvent(mImgUri));
                                    ToastUtil.showShort(getContext(), "上传成功");
                                    pop();
                                }
                            })
                            .build()
                            .upload();
                }

            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1: RESULT_OK; 1: taken with the camera, 2: picked from the album
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // A camera result is used only if the window exists, because its getImageFile
                // names the captured file.
                if (mTakePhotoWindow != null) {
                    File file = mTakePhotoWindow.getImageFile();
                    // Memory and disk caches are skipped, so a new shot or pick reloads from its
                    // Uri instead of showing a cached image stored for the same Uri.
                    GlideApp.with(UserUploadImgDelegate.this)
                            .load(Uri.fromFile(file))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mUploadIv);
                    mImgUri = Uri.fromFile(mTakePhotoWindow.getImageFile());
                    mIsImgLoad = true;
                }
            } else if (requestCode == 2) {
                // For an album pick, the chosen image's Uri comes in the returned Intent's data.
                GlideApp.with(UserUploadImgDelegate.this)
                        .load(data.getData())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(mUploadIv);
                mImgUri = data.getData();
                mIsImgLoad = true;
            }
        }
    }

}

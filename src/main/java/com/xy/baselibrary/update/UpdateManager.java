package com.xy.baselibrary.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.dialog.DownloadDialog;
import com.xy.baselibrary.dialog.UpdateDialog;
import com.xy.baselibrary.net.RestClient;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.util.ToastUtil;

import java.io.File;

/**
 * 版本更新：服务器的版本号比本应用新时弹出更新提示，确认后下载安装包并打开安装界面。
 * 强制更新时两个对话框都不能取消。
 */
public class UpdateManager {

    /**
     * 安装包下载目录(应用外部文件目录下)
     */
    private static final String DOWNLOAD_DIR = "update";

    /**
     * The MIME type that makes ACTION_VIEW open the package installer.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private Context mContext;

    /**
     * 安装包下载地址
     */
    private String mDownloadUrl;

    /**
     * 是否强制更新
     */
    private boolean mIsForceUpdate;

    private DownloadDialog mDownloadDialog;

    public UpdateManager(Context context, String downloadUrl, boolean isForceUpdate) {
        mContext = context;
        mDownloadUrl = downloadUrl;
        mIsForceUpdate = isForceUpdate;
    }

    /**
     * 检查更新：updateCode 大于本应用的 versionCode 时提示更新
     *
     * @param updateCode 服务器上的版本号
     * @param updateLog  更新内容
     */
    public void checkUpdate(int updateCode, String updateLog) {
        // Without a screen to show it on (one that has gone hands no context) no prompt shows.
        if (mContext == null) {
            return;
        }
        // Strictly greater: server 12 against installed 11 prompts, 11 against 11 does not.
        if (updateCode > getVersionCode()) {
            showUpdateDialog(updateLog);
        }
    }

    private int getVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup counts as version 0, so any positive server code then prompts.
            return 0;
        }
    }

    private void showUpdateDialog(String updateLog) {
        UpdateDialog updateDialog = new UpdateDialog(mContext);
        updateDialog.setContent(updateLog);
        updateDialog.setCancelBtnVisibility(mIsForceUpdate);
        updateDialog.setEventCallback(new UpdateDialog.EventCallback() {
            @Override
            public void onClickUpdateBtn() {
                download();
            }
        });
        updateDialog.show();
    }

    private void download() {
        // Replaces any earlier dialog; tapping update twice leaves the callbacks using the newest
        // one.
        mDownloadDialog = DownloadDialog.create(mContext, mIsForceUpdate);
        mDownloadDialog.show();
        // The success callback gets the saved file's path, which becomes the File given to
        // install.
        RestClient.builder()
                .url(mDownloadUrl)
                .dir(DOWNLOAD_DIR)
                .extension("apk")
                .request(new IRequest() {
                    @Override
                    public void onRequestStart() {
                        // Starts the bar from empty each time a download begins; nothing reports
                        // progress in between, so the bar jumps from 0 to 100.
                        mDownloadDialog.setDownloadProgress(0);
                    }

                    @Override
                    public void onRequestEnd() {
                    }
                })
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response, BaseDelegate delegate) {
                        // A download the user cancelled (dialog closed) is not installed.
                        if (mDownloadDialog.isShowing()) {
                            mDownloadDialog.setDownloadProgress(100);
                            mDownloadDialog.dismiss();
                            install(new File(response));
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(Throwable t) {
                        onDownloadFailed();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        onDownloadFailed();
                    }
                })
                .build()
                .download();
    }

    private void onDownloadFailed() {
        // Dismissed only if still open, so a dialog the user already closed is not touched, but
        // the toast still shows.
        if (mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
        }
        ToastUtil.showShort(mContext, "安装包下载失败");
    }

    /**
     * 打开安装界面。Android 7.0 起文件经 FileProvider(authority 为 包名.fileprovider)交给安装程序。
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From Android 7.0 a file URI handed to another app throws FileUriExposedException, so a
        // content URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared in the manifest, and its paths must
            // cover the update folder, or this throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
            // Lets the installer read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Older versions accept a plain file URI, since the file sits where the installer can
            // read it.
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        mContext.startActivity(intent);
    }
}

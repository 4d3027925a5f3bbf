/*
 * Builds a download progress dialog that the user can't dismiss by touching outside or pressing
 * back, and exposes its number progress bar for updates. create picks the buttons from
 * isForceUpdate, and the constructor looks up the bar after the builder has created the custom
 * view.
 */
package com.xy.baselibrary.dialog;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.xy.baselibrary.R;

/**
 * 下载进度条Dialog
 */
public class DownloadDialog extends MaterialDialog {

    /**
     * 进度条
     */
    private NumberProgressBar mProgressBar;

    private DownloadDialog(Builder builder) {
        super(builder);

        init();
    }

    private void init() {
        mProgressBar = (NumberProgressBar) findViewById(R.id.download_progress_bar);
    }

    public static DownloadDialog create(Context context, boolean isForceUpdate) {
        Builder builder = new Builder(context)
                .title(R.string.download_progress)
                .customView(R.layout.dialog_download, true)
                .canceledOnTouchOutside(false)
                .cancelable(false);

        // A forced update gets no cancel button, so only code can close the dialog.
        if (!isForceUpdate) {
            builder.negativeText(context.getString(R.string.cancel));
        }

        return new DownloadDialog(builder);
    }

    /**
     * 设置下载进度
     *
     * @param progress 进度
     */
    public void setDownloadProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

}

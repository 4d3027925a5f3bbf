/*
 * Shows a centered loading-animation dialog sized from the screen, and closes it again. Each
 * showLoading call builds a new dialog and keeps only the latest one in mDialog, so stopLoading
 * cancels just that one. The style name goes to LoaderCreator, which builds the indicator view.
 */
package com.xy.baselibrary.loader;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.wang.avi.AVLoadingIndicatorView;
import com.xy.baselibrary.R;
import com.xy.baselibrary.util.DimenUtil;

public class NetworkLoader {

    /**
     * 默认的Loading样式
     */
    private static final String DEFAULT_LOADER = LoaderStyle.BallClipRotatePulseIndicator.name();

    private AppCompatDialog mDialog;

    /**
     * 大小控制的参数
     */
    private static final int LOADER_SIZE_SCALE = 8;

    /**
     * 偏移量控制的参数
     */
    private static final int LOADER_OFFSET_SCALE = 10;


    public void showLoading(Context context, LoaderStyle loaderStyle) {
        showLoading(context, loaderStyle.name());
    }

    public void showLoading(Context context, String style) {
        mDialog = new AppCompatDialog(context, R.style.loader_dialog);
        mDialog.setCanceledOnTouchOutside(false);

        AVLoadingIndicatorView avLoadingIndicatorView = LoaderCreator.create(style, context);
        mDialog.setContentView(avLoadingIndicatorView);

        int deviceWidth = DimenUtil.getScreenWidth();
        int deviceHeight = DimenUtil.getScreenHeight();

        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is one eighth of the screen; height is one eighth plus one tenth. For example,
            // on a 1080x1920 screen the window is 135 wide and 240+192=432 tall.
            lp.width = deviceWidth / LOADER_SIZE_SCALE;
            lp.height = deviceHeight / LOADER_SIZE_SCALE;
            lp.height = lp.height + deviceHeight / LOADER_OFFSET_SCALE;

            //设置Dialog的位置---居中
            lp.gravity = Gravity.CENTER;
        }
        mDialog.show();
    }

    public void showLoading(Context context) {
        showLoading(context, DEFAULT_LOADER);
    }

    public void stopLoading() {
        // Does nothing if showLoading was never called or the dialog is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
}

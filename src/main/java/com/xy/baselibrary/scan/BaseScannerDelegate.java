/*
 * Fragment base for scan screens that puts a full-size ZXing scanner view into scanner_container
 * and ties the camera to visibility: onResume attaches this delegate as the result handler and
 * opens the camera, onPause closes it. init must run before the first resume for scanning to
 * start; until then mScannerView is null and resume does nothing. The title bar's action button is
 * turned off.
 */
package com.xy.baselibrary.scan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.xy.baselibrary.R;
import com.xy.baselibrary.delegate.BaseTitleBarDelegate;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * 扫码页面基类：标题栏下方放置 ZXing 扫码控件，页面可见时打开相机，离开时关闭。
 * The layout must hold the title bar views and a ViewGroup with id scanner_container; a subclass
 * gets each decoded code in handleResult.
 */
public abstract class BaseScannerDelegate extends BaseTitleBarDelegate implements ZXingScannerView.ResultHandler {

    protected ZXingScannerView mScannerView;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        // Needs the fragment to be attached, since getContext is used to build the view.
        mScannerView = new ZXingScannerView(getContext());
        ViewGroup container = $(R.id.scanner_container);
        container.addView(mScannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScannerView != null) {
            // Set before startCamera so the first decoded frame already reaches handleResult.
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScannerView != null) {
            // Releasing the camera here frees it for other apps while the screen is hidden;
            // onResume reopens it.
            mScannerView.stopCamera();
        }
    }

    @Override
    protected int setActionVisibility() {
        // The action area is hidden, so the empty text and null listener below never show or fire.
        return View.GONE;
    }

    @Override
    protected String setActionText() {
        return "";
    }

    @Override
    protected View.OnClickListener setActionTextClickListener() {
        return null;
    }
}

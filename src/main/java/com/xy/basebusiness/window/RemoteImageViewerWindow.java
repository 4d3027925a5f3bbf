/*
 * Shows an image fetched from a URL string through Glide as a full-size view added to the
 * activity's content container, and removes it when the image is tapped. Unlike the local viewer,
 * Glide's default caching applies and only the image listens for clicks. showWindow stores the
 * container and sets mShowing, which hideWindow checks before it removes the view.
 */
package com.xy.basebusiness.window;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.basebusiness.R;
import com.xy.basebusiness.glide.GlideApp;

public class RemoteImageViewerWindow implements View.OnClickListener {
    private Activity mActivity;
    private View mWindowView;
    private ImageView mViewerIv;
    private String mUrl;
    private ViewGroup mContentViewGroup;
    private boolean mShowing;

    public RemoteImageViewerWindow(Activity activity, String url) {
        this.mActivity = activity;
        this.mUrl = url;
        initView();
    }

    private void initView() {
        mWindowView = LayoutInflater.from(mActivity).inflate(R.layout.window_image_viewer, null);
        mViewerIv = mWindowView.findViewById(R.id.iv_viewer);

        // The image is the only view given this listener, so tapping it is how the window gets
        // closed.
        mViewerIv.setOnClickListener(this);
    }

    public void showWindow() {
        // Each showWindow starts a new Glide request into the same ImageView, so the placeholder
        // shows until that request finishes.
        GlideApp.with(mActivity)
                .load(mUrl)
                .placeholder(R.drawable.illustrate)
                .error(R.drawable.img_error)
                .into(mViewerIv);
        mContentViewGroup = mActivity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentViewGroup.addView(mWindowView, params);
        mShowing = true;
    }

    public void hideWindow() {
        if (mContentViewGroup != null && mShowing) {
            mContentViewGroup.removeView(mWindowView);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_viewer) {
            if (mShowing) {
                hideWindow();
            } else {
                showWindow();
            }
        }
    }
}

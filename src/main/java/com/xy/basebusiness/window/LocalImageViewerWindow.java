/*
 * Shows an image over the current activity by adding an inflated view to the activity's content
 * container, and removes it again on click. The image comes from the bitmap given to the
 * constructor or, when none is given, from a Uri that Glide loads with memory and disk caching
 * turned off. showWindow and hideWindow share mShowing and mContentViewGroup, and hideWindow does
 * nothing until showWindow has stored the container and set the flag. The size setters are read
 * only in showWindow and onClick, so a new size takes effect at the next showWindow call.
 */
package com.xy.basebusiness.window;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.basebusiness.R;
import com.xy.basebusiness.glide.GlideApp;

public class LocalImageViewerWindow implements View.OnClickListener {
    private Activity mActivity;
    private View mWindowView;
    private ImageView mViewerIv;
    private Uri mImageUri;
    private Bitmap mBitmap;
    private ViewGroup mContentViewGroup;
    private boolean mShowing;
    /**
     * By default the image fills the window. In onClick MATCH_PARENT also means no width was set.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT, mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public LocalImageViewerWindow(Activity activity, Bitmap bitmap) {
        mActivity = activity;
        mBitmap = bitmap;
        initView();
    }

    public LocalImageViewerWindow(Activity activity, Uri imageUri) {
        mActivity = activity;
        mImageUri = imageUri;
        initView();
    }

    private void initView() {
        mWindowView = LayoutInflater.from(mActivity).inflate(R.layout.window_image_viewer, null);
        mViewerIv = mWindowView.findViewById(R.id.iv_viewer);

        // The listener is on the root view and the image, so clicks arrive with either view's id.
        mWindowView.setOnClickListener(this);
        mViewerIv.setOnClickListener(this);
    }

    public void setImageWidth(int width) {
        this.mWidth = width;
    }

    public void setImageHeight(int height) {
        this.mHeight = height;
    }

    public void showWindow() {
        // A non-null bitmap wins over the Uri. With the Uri constructor mBitmap stays null, so
        // Glide loads the Uri, showing the placeholder until it finishes and the error drawable if
        // loading fails.
        if (mBitmap != null) {
            mViewerIv.setImageBitmap(mBitmap);
        } else {
            GlideApp.with(mActivity)
                    .load(mImageUri)
                    .placeholder(R.drawable.illustrate)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_error)
                    .into(mViewerIv);
        }
        // The ImageView's inflated layout params are reused and overwritten with the last values
        // given to setImageWidth and setImageHeight. For example, setImageWidth(300) gives a
        // 300-pixel-wide image while the window itself still fills the content area.
        ViewGroup.LayoutParams layoutParams = mViewerIv.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mViewerIv.setLayoutParams(layoutParams);
        mContentViewGroup = mActivity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The window view must not already have a parent when it is added here, so showWindow is
        // meant to be called only while isShowing() is false.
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
        int id = v.getId();
        if (id == R.id.iv_viewer) {
            if (mShowing) {
                // With a custom width, tapping the image keeps the window open, and only a tap on
                // the rl_window view closes it. With the default MATCH_PARENT width, tapping the
                // image closes the window.
                if (mWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                    hideWindow();
                }
            } else {
                showWindow();
            }
        } else if (id == R.id.rl_window) {
            if (mShowing) {
                hideWindow();
            }
        }
    }
}

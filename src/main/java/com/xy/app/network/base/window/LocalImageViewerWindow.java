/*
 * Shows a local image, given as either a Bitmap or a Uri, as a full-screen overlay added to the
 * activity's content view, and removes it again on tap. Each constructor inflates the overlay and
 * wires clicks. showWindow loads the image, applies the width and height, and attaches the
 * overlay; hideWindow detaches it. mShowing records whether the overlay is attached: hideWindow
 * and the click handler check it, but showWindow does not, so calls should alternate.
 */
package com.xy.app.network.base.window;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xy.app.network.R;
import com.xy.basebusiness.glide.GlideApp;

public class LocalImageViewerWindow implements View.OnClickListener
{

    private Activity mActivity;

    private View mWindowView;

    private ImageView mViewerIv;

    private ViewGroup mContentViewGroup;

    private boolean mShowing;

    /**
     * Image size in pixels or a LayoutParams constant; both default to MATCH_PARENT and take
     * effect only at the next showWindow.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    private Uri mImageUri;

    private Bitmap mBitmap;

    public LocalImageViewerWindow(Activity activity, Bitmap bitmap)
    {
        this.mActivity = activity;
        this.mBitmap = bitmap;
        initView();
    }

    public LocalImageViewerWindow(Activity activity, Uri imageUri)
    {
        this.mActivity = activity;
        this.mImageUri = imageUri;
        initView();
    }


    private void initView()
    {
        mWindowView = LayoutInflater.from(mActivity).inflate(R.layout
                .window_image_viewer, null);
        mViewerIv = mWindowView.findViewById(R.id.iv_viewer);
        mWindowView.setOnClickListener(this);
        mViewerIv.setOnClickListener(this);

    }

    public void setImageWidth(int width)
    {
        this.mWidth = width;
    }

    public void setImageHeight(int height)
    {
        this.mHeight = height;
    }

    public void showWindow()
    {

        // A Bitmap takes priority; the Uri is loaded only when no Bitmap was given.
        if (null != mBitmap)
        {
            mViewerIv.setImageBitmap(mBitmap);
        }
        else
        {
            // Memory and disk caches are both skipped, so every show reads the Uri again rather
            // than reusing an earlier decode.
            GlideApp.with(mActivity)
                    .load(mImageUri)
                    .placeholder(R.drawable.illustrate)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.img_error)
                    .into(mViewerIv);
        }

        ViewGroup.LayoutParams layoutParams = mViewerIv.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        mViewerIv.setLayoutParams(layoutParams);

        // The overlay goes into android.R.id.content with full-size params, so it covers the whole
        // activity layout.
        mContentViewGroup = mActivity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);

        mContentViewGroup.addView(mWindowView, params);
        mShowing = true;
    }


    public void hideWindow()
    {
        if (null != mContentViewGroup && mShowing)
        {
            mContentViewGroup.removeView(mWindowView);
            mShowing = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.iv_viewer)
        {
            if (mShowing)
            {
                // Tapping the image hides the overlay only at the default full width; once
                // setImageWidth sets another width, image taps leave it shown.
                if (mWidth == ViewGroup.LayoutParams.MATCH_PARENT)
                {
                    hideWindow();
                }
            }
            else
            {
                showWindow();
            }

        }
        else if (i == R.id.rl_window)
        {
            if (mShowing)
            {
                hideWindow();
            }

        }
    }

    public boolean isShowing()
    {
        return mShowing;
    }
}

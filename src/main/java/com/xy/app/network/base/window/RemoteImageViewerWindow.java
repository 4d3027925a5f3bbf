/*
 * Shows an image from a URL as a full-screen overlay on the activity's content view. Glide loads
 * it with placeholder and error drawables and its default caching. showWindow attaches the overlay
 * and sets mShowing, and a tap on the image toggles between hiding and showing.
 */
package com.xy.app.network.base.window;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.app.network.R;
import com.xy.basebusiness.glide.GlideApp;

public class RemoteImageViewerWindow implements View.OnClickListener
{

    private Activity mActivity;

    private View mWindowView;

    private ImageView mViewerIv;

    private ViewGroup mContentViewGroup;

    private boolean mShowing;

    private String mUrl;

    public RemoteImageViewerWindow(Activity activity, String url)
    {
        this.mActivity = activity;
        this.mUrl = url;
        initView();
    }

    private void initView()
    {
        mWindowView = LayoutInflater.from(mActivity).inflate(R.layout
                .window_image_viewer, null);
        mViewerIv = mWindowView.findViewById(R.id.iv_viewer);
        // Only the image gets a click listener; the surrounding overlay does not react to taps.
        mViewerIv.setOnClickListener(this);
    }

    public void showWindow()
    {
        // The URL is requested again on every show.
        GlideApp.with(mActivity)
                .load(mUrl)
                .placeholder(R.drawable.illustrate)
                .error(R.drawable.img_error)
                .into(mViewerIv);
        mContentViewGroup = mActivity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                        .MATCH_PARENT);

        mContentViewGroup.addView(mWindowView, params);
        mShowing = true;
    }


    public void hideWindow()
    {
        // The null check covers hideWindow being called before any showWindow, when no content
        // group has been looked up yet.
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
                hideWindow();
            }
            else
            {
                showWindow();
            }
        }
    }

    public boolean isShowing()
    {
        return mShowing;
    }
}

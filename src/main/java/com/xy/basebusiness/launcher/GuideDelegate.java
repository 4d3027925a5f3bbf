/*
 * Shows a first-launch guide as swipeable full-screen images, then moves on to login.
 * setViewListener relies on the views that findViews looks up. It gives the pager an adapter over
 * GUIDE_IMAGES and shows the start button on the last page. Tapping the button stores
 * isFirst=false in the private "config" preferences. startWithPop then replaces this screen with
 * LoginDelegate, so back does not return to the guide.
 */
package com.xy.basebusiness.launcher;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xy.basebusiness.R;
import com.xy.basebusiness.login.LoginDelegate;
import com.xy.baselibrary.delegate.NormalDelegate;

/**
 * 引导页：首次启动时由 LauncherDelegate 打开。最后一页的按钮把首次启动标记为已完成(LauncherDelegate
 * 读取的 config/isFirst)，然后进入登录页。
 */
public class GuideDelegate extends NormalDelegate {

    /**
     * 引导图，按顺序显示
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_page_1, R.drawable.guide_page_2,
            R.drawable.guide_page_3};

    private ViewPager mGuideViewPager;
    private View mStartBtn;

    @Override
    public Object setLayout() {
        return R.layout.delegate_guide;
    }

    @Override
    protected void findViews() {
        super.findViews();
        mGuideViewPager = $(R.id.vp_guide);
        // onPageSelected fires only when the page changes, so on page 0 the button keeps the
        // visibility the layout gives it.
        mStartBtn = $(R.id.btn_guide_start);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        mGuideViewPager.setAdapter(new GuidePagerAdapter());
        mGuideViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows on the last page only.
                mStartBtn.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply updates the preferences in memory at once and writes to disk in the
                // background, so the UI thread does not wait.
                getActivity().getSharedPreferences("config", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("isFirst", false)
                        .apply();
                startWithPop(new LoginDelegate());
            }
        });
    }

    /**
     * The adapter is static, so it holds no reference to the delegate. instantiateItem returns the
     * ImageView itself, which is why isViewFromObject can match by identity.
     */
    private static class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // With ViewPager's default offscreen limit of 1, at most three page views are alive at
            // any time.
            container.removeView((View) object);
        }
    }
}

/*
 * Adds a title bar on top of NormalDelegate: it colors the status bar on attach, fills the title
 * and action text in init, and sets the listeners on the back icon and the action text. The views
 * are found in findViews, which NormalDelegate.init calls before setViewListener. super.init must
 * therefore run before the title text is set, because these fields are null until then.
 */
package com.xy.baselibrary.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.baselibrary.R;

import qiu.niorgai.StatusBarCompat;

public abstract class BaseTitleBarDelegate extends NormalDelegate {
    protected TextView mActionTextView;
    ImageView mBackIcon;
    TextView mTitle;

    protected abstract int setTitleBarBackgroundColor();
    protected abstract String setTitleText();
    protected abstract int setActionVisibility();
    protected abstract String setActionText();
    protected abstract View.OnClickListener setActionTextClickListener();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        StatusBarCompat.setStatusBarColor(activity, setTitleBarBackgroundColor());
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);

        //设置文本（标题和可显示文本）
        mTitle.setText(setTitleText());
        // setActionVisibility is expected to return a View visibility constant such as View.GONE.
        mActionTextView.setVisibility(setActionVisibility());
        mActionTextView.setText(setActionText());
    }

    @Override
    protected void findViews() {
        super.findViews();

        mBackIcon = $(R.id.icon_back);
        mTitle = $(R.id.text_title);
        mActionTextView = $(R.id.text_action_finish);
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();

        mBackIcon.setOnClickListener(setBackIconClickListener());
        mActionTextView.setOnClickListener(setActionTextClickListener());
    }

    /**
     * The default back action forwards to the ProxyActivity's onBackPressedSupport; subclasses may
     * override this method to change it.
     */
    protected View.OnClickListener setBackIconClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProxyActivity().onBackPressedSupport();
            }
        };
    }
}

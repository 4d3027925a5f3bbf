/*
 * Sets shared title bar defaults for BaseTitleBarDelegate subclasses: a main-colour background and
 * a hidden action button with no click listener. The action text is the finish string, which only
 * shows if a subclass makes the action visible.
 */
package com.xy.basebusiness.common;

import android.view.View;

import com.xy.basebusiness.R;
import com.xy.baselibrary.delegate.BaseTitleBarDelegate;

public abstract class TitleBarDelegate extends BaseTitleBarDelegate {

    @Override
    protected int setTitleBarBackgroundColor() {
        return getResources().getColor(R.color.main);
    }

    @Override
    protected int setActionVisibility() {
        return View.GONE;
    }

    @Override
    protected View.OnClickListener setActionTextClickListener() {
        return null;
    }

    @Override
    protected String setActionText() {
        return getString(R.string.finish);
    }
}

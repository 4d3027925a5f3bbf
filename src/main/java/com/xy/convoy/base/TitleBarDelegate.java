/*
 * Supplies this app's title-bar defaults to the base delegate: main-color background, and an
 * action button that is hidden, reads the finish string and has no click listener.
 */
package com.xy.convoy.base;

import android.view.View;

import com.xy.baselibrary.delegate.BaseTitleBarDelegate;
import com.xy.convoy.R;

public abstract class TitleBarDelegate extends BaseTitleBarDelegate{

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

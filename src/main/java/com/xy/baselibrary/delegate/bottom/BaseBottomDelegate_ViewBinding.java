/*
 * Looks up BaseBottomDelegate's tab bar in the inflated view and stores it in the delegate's
 * field, then clears that field on unbind, as ButterKnife's Unbinder expects.
 */
package com.xy.baselibrary.delegate.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xy.baselibrary.R;

public class BaseBottomDelegate_ViewBinding implements Unbinder {

    private BaseBottomDelegate target;

    @UiThread
    public BaseBottomDelegate_ViewBinding(BaseBottomDelegate target, View source) {
        this.target = target;

        // Throws if the tab bar is missing from source or is not a LinearLayout.
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar_tab_container, "field 'mBottomBar'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseBottomDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a second unbind call hits the check above and throws
        // instead of clearing the field twice.
        this.target = null;

        target.mBottomBar = null;
    }
}

/*
 * Splits BaseDelegate's init into findViews and then setViewListener, both empty hooks, so
 * listeners are set after the views are looked up. getProxyActivity casts the host activity to
 * ProxyActivity.
 */
package com.xy.baselibrary.delegate;

import android.os.Bundle;
import android.view.View;

import com.xy.baselibrary.activity.ProxyActivity;
import com.xy.baselibrary.delegate.permission.PermissionCheckerDelegate;

public abstract class NormalDelegate extends PermissionCheckerDelegate {

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        findViews();
        setViewListener();
    }

    protected void findViews() {

    }

    protected void setViewListener() {

    }

    public ProxyActivity getProxyActivity() {
        return (ProxyActivity) getActivity();
    }
}

/*
 * Minimal screen that only shows the delegate_test layout. Its init does nothing, so it binds no
 * views or listeners.
 */
package com.xy.app.platform;

import android.os.Bundle;
import android.view.View;

import com.xy.baselibrary.delegate.NormalDelegate;

public class TestDelegate extends NormalDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_test;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
    }
}

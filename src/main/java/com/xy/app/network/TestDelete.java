package com.xy.app.network;

import android.os.Bundle;
import android.view.View;

import com.xy.baselibrary.delegate.NormalDelegate;

/**
 * Test screen of the network app: shows delegate_test and sets nothing up in init.
 */
public class TestDelete extends NormalDelegate {

    @Override
    public Object setLayout() {
        return R.layout.delegate_test;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
    }
}

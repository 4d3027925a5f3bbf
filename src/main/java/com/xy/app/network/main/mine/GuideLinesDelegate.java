/*
 * Shows a title-bar page with a fixed title, inflates its layout and keeps a reference to the
 * image view found in it; init runs the base setup before calling its own data hook.
 */
package com.xy.app.network.main.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xy.app.network.R;
import com.xy.basebusiness.common.TitleBarDelegate;

/**
 * 网点须知
 */

public class GuideLinesDelegate extends TitleBarDelegate {

    ImageView mGuidelinesIv;

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        super.init(savedInstanceState, rootView);
        initData();
    }

    @Override
    protected void findViews() {
        super.findViews();
        mGuidelinesIv = $(R.id.iv_guidelines);
    }

    private void initData() {
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_guideliens;
    }

    @Override
    protected String setTitleText() {
        return "网点须知";
    }
}

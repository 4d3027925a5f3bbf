/*
 * Hosts the three transfer-order tabs: waiting to transfer out, waiting to receive, and finished.
 * The labels line up with the fragments by index, so both lists must change together. Index 0, the
 * waiting-to-transfer tab, is selected first.
 */
package com.xy.app.network.order.transfer.tab;

import android.support.v4.app.Fragment;

import com.xy.app.network.R;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class OrderTransferDelegate extends BaseTabDelegate {

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        List<Fragment> fragments = new ArrayList<>();

        fragments.add(new TabWaitTransferDelegate());
        fragments.add(new TabWaitReceiveDelegate());
        fragments.add(new TabFinishDelegate());

        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"待调出", "待接收", "已完成"};
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.order_transfer);
    }
}

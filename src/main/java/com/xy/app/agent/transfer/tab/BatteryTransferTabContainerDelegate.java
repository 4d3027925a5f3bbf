/*
 * Hosts the three battery transfer list tabs and opens on the first one. It starts the transfer
 * creation screen when btn_transfer is tapped. The fragment list and the label array are supplied
 * separately to the base tab class.
 */
package com.xy.app.agent.transfer.tab;

import android.support.v4.app.Fragment;
import android.view.View;

import com.xy.app.agent.R;
import com.xy.app.agent.transfer.create.BatteryTransferCreateDelegate;
import com.xy.basebusiness.common.tab.BaseTabDelegate;

import java.util.ArrayList;
import java.util.List;

public class BatteryTransferTabContainerDelegate extends BaseTabDelegate {

    @Override
    protected void setViewListener() {
        super.setViewListener();
        $(R.id.btn_transfer,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(new BatteryTransferCreateDelegate());
            }
        });
    }

    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_battery_transfer_tab_container;
    }

    @Override
    protected String setTitleText() {
        return getString(R.string.battery_transfer);
    }

    @Override
    protected int setDefaultIndex() {
        return 0;
    }

    @Override
    protected List<Fragment> setTabFragment() {
        // Fragment order must match setTabText. Index 0 lists status "1" orders under "待调出", index
        // 1 lists status "2" and index 2 lists status "3".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TabWaitTransferDelegate());
        fragments.add(new TabWaitReceiveDelegate());
        fragments.add(new TabFinishDelegate());



        return fragments;
    }

    @Override
    protected String[] setTabText() {
        return new String[]{"待调出", "待接收","已完成"};
    }
}

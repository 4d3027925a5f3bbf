/*
 * Binds each battery pack entry of a transfer order detail into one list row; the detail screen
 * hands in the list and replaces it once the server data arrives.
 */
package com.xy.app.agent.transfer.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.TransferOrderItem;

import java.util.List;

public class BatteryTransferDetailAdapter extends BaseQuickAdapter<TransferOrderItem,BaseViewHolder>{

    public BatteryTransferDetailAdapter(@LayoutRes int layoutResId, @Nullable List<TransferOrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,TransferOrderItem item) {
        // Each item must carry a non-null getLeasebatterypackmain() result, since its pack code is
        // read directly after the fixed label prefix.
        helper.setText(R.id.text_battery_group_name,"电池组"+item.getLeasebatterypackmain().getBatteryPackCode());
    }
}

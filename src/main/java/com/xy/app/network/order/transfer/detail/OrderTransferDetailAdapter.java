/*
 * Renders each battery-pack row of a transfer order's detail list by writing a fixed label prefix
 * followed by the item's lease battery pack code into the row's name view.
 */
package com.xy.app.network.order.transfer.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.TransferOrderItem;

import java.util.List;

public class OrderTransferDetailAdapter extends BaseQuickAdapter<TransferOrderItem, BaseViewHolder> {

    public OrderTransferDetailAdapter(@LayoutRes int layoutResId, @Nullable List<TransferOrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferOrderItem item) {
        // Each item must carry a non-null lease battery pack, otherwise reading its code throws
        // while the row is bound.
        helper.setText(R.id.text_battery_group_name, "电池组" + item.getLeasebatterypackmain().getBatteryPackCode());
    }
}

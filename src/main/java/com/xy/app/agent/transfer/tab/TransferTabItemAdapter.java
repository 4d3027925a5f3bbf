/*
 * Binds one transfer order per row for all three transfer tabs, showing the order code, the order
 * time with a fixed label prefix, and a status text.
 */
package com.xy.app.agent.transfer.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.TransferOrder;

import java.util.List;

public class TransferTabItemAdapter extends BaseQuickAdapter<TransferOrder,BaseViewHolder> {


    public TransferTabItemAdapter(@LayoutRes int layoutResId, @Nullable List<TransferOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferOrder item) {
        helper.setText(R.id.text_order_num,item.getCode());
        helper.setText(R.id.text_ordered_time,"下单时间："+item.getTime());
        // Uses the same static getStatusDesc mapping as the detail screen, so both screens show
        // identical status text.
        helper.setText(R.id.text_order_status,TransferOrder.getStatusDesc(item.getStatus()));
    }
}

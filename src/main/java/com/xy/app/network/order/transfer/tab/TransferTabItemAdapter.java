/*
 * Binds one transfer order per row in all three tab lists, showing its code, its order time with a
 * label prefix, and a status description derived from the raw status code.
 */
package com.xy.app.network.order.transfer.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.TransferOrder;

import java.util.List;

public class TransferTabItemAdapter extends BaseQuickAdapter<TransferOrder, BaseViewHolder> {

    public TransferTabItemAdapter(@LayoutRes int layoutResId, @Nullable List<TransferOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferOrder item) {
        helper.setText(R.id.text_order_num, item.getCode());
        helper.setText(R.id.text_ordered_time, "下单时间：" + item.getTime());
        // The raw status is turned into display text by TransferOrder.getStatusDesc, the same call
        // the detail page uses, so the list and detail show matching status wording.
        helper.setText(R.id.text_order_status, TransferOrder.getStatusDesc(item.getStatus()));
    }
}

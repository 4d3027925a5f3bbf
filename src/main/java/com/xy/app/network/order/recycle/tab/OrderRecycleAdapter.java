/*
 * Binds each RecycleOrder to one list row, showing its bill code, its specifications text and its
 * recycle time run through DateUtil.passTimeByStr. Both recycle tabs create it with an empty list
 * and replace the rows once their request succeeds.
 */
package com.xy.app.network.order.recycle.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.order.dto.RecycleOrder;
import com.xy.baselibrary.util.DateUtil;

import java.util.List;

public class OrderRecycleAdapter extends BaseQuickAdapter<RecycleOrder, BaseViewHolder> {

    public OrderRecycleAdapter(@LayoutRes int layoutResId, @Nullable List<RecycleOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleOrder item) {
        helper.setText(R.id.text_order_num, item.getBillCode());
        // toString() is called only when specifications are present; an order with null
        // specifications shows an empty field.
        helper.setText(R.id.text_spec, item.getSpecifications() == null ? "" : item.getSpecifications().toString());
        // The time is shown as elapsed time since the recycle time, behind a fixed "下单时间：" label.
        helper.setText(R.id.text_ordered_time, "下单时间：" + DateUtil.passTimeByStr(item.getRecycleTime()));
    }
}

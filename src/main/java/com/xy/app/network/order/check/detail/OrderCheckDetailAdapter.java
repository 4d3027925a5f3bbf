/*
 * Binds one CheckOrderDetail to a battery row showing its battery code and its specification text.
 */
package com.xy.app.network.order.check.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.CheckOrderDetail;

import java.util.List;

public class OrderCheckDetailAdapter extends BaseQuickAdapter<CheckOrderDetail, BaseViewHolder> {
    public OrderCheckDetailAdapter(@LayoutRes int layoutResId, @Nullable List<CheckOrderDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckOrderDetail item) {
        helper.setText(R.id.text_battery_no, "电池编号：" + item.getBattery().getBatteryCode());
        // Both lines read item.getBattery(), so every detail needs a battery; the spec line shows
        // the battery's toString inside parentheses.
        helper.setText(R.id.text_spec, "规格： (" + item.getBattery().toString() + ")");
    }
}

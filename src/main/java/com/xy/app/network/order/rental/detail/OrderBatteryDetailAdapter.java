/*
 * Shows one Battery per row with its number and a spec line built from voltage and ampere-hour.
 */
package com.xy.app.network.order.rental.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;

import java.util.List;

public class OrderBatteryDetailAdapter extends BaseQuickAdapter<Battery, BaseViewHolder> {


    public OrderBatteryDetailAdapter(@LayoutRes int layoutResId, @Nullable List<Battery> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Battery item) {
        helper.setText(R.id.text_battery_no,"电池编号：" + item.getBatteryNo());
        // For example, voltage "48" and ampere-hour "20" give "规格： (48V | 20AH)". concat needs
        // both values to be non-null.
        helper.setText(R.id.text_spec, "规格： ("+item.getVoltage().concat("V")+" | "+item.getAmpereHour().concat("AH") +")");
    }
}

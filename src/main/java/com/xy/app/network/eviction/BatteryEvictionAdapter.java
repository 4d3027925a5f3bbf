/*
 * Binds each Battery in a list to one row of the layout passed to the constructor. Each row shows
 * the battery number in text_battery_no and a voltage and amp-hour spec line in text_spec.
 */
package com.xy.app.network.eviction;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;

import java.util.List;

public class BatteryEvictionAdapter extends BaseQuickAdapter<Battery, BaseViewHolder> {

    public BatteryEvictionAdapter(@LayoutRes int layoutResId, @Nullable List<Battery> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Battery item) {
        helper.setText(R.id.text_battery_no, "电池编号：" + item.getBatteryNo());
        // A voltage of "48" and an amp-hour value of "20" render as 规格： (48V | 20AH). Both fields
        // must be non-null, because concat is called on them.
        helper.setText(R.id.text_spec, "规格： (" + item.getVoltage().concat("V") + " | " + item.getAmpereHour().concat("AH") + ")");
    }
}

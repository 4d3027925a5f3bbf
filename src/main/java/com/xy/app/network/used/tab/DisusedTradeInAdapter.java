/*
 * Binds each battery group set row in the trade-in tab. One text shows the specification as
 * voltage and capacity, and another shows how many groups there are.
 */
package com.xy.app.network.used.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.BatteryGroupSet;

import java.util.List;

public class DisusedTradeInAdapter extends BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> {


    public DisusedTradeInAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryGroupSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryGroupSet item) {
        // Voltage 48 and electricity 20 give "48V | 20AH"; a count of 3 gives 3 followed by the
        // group suffix.
        helper.setText(R.id.text_set_spec, item.getVoltage() + "V" + " | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_set_num, item.getNum() + "组");
    }
}

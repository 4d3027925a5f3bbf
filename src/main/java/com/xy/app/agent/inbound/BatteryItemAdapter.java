/*
 * Binds each BatteryPackDetail of an expanded pack to the given row layout, showing its battery
 * code and spec text.
 */
package com.xy.app.agent.inbound;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.BatteryPackDetail;

import java.util.List;

public class BatteryItemAdapter extends BaseQuickAdapter<BatteryPackDetail, BaseViewHolder> {

    public BatteryItemAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryPackDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryPackDetail item) {
        // Each detail must carry a battery; voltage "12" and electricity "20" render the spec as
        // "12V | 20AH" after the label.
        helper.setText(R.id.text_battery_no, "电池编号：" + item.getBattery().getBatteryCode());
        helper.setText(R.id.text_spec, "规格：" + item.getBattery().getVoltage() + "V | "
                + item.getBattery().getElectricity() + "AH");
    }
}

/*
 * Binds each BatteryPackDetail of a pack to a row showing the battery code, voltage and capacity,
 * and serves as the nested adapter inside a group's child row.
 */
package com.xy.app.network.inbound;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.BatteryPackDetail;

import java.util.List;

public class BatteryItemAdapter extends BaseQuickAdapter<BatteryPackDetail, BaseViewHolder> {


    public BatteryItemAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryPackDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryPackDetail item) {
        // Each detail must carry a Battery; for example, voltage 48 and electricity 20 show as
        // "48V | 20AH" after the spec label.
        helper.setText(R.id.text_battery_no, "电池编号：" + item.getBattery().getBatteryCode());
        helper.setText(R.id.text_spec, "规格：" + item.getBattery().getVoltage() + "V | " + item.getBattery().getElectricity() + "AH");

    }
}

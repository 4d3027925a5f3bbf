/*
 * Binds each BatteryPack into one row of the item layout, showing its pack code behind a fixed
 * label and a spec line built from its voltage and capacity.
 */
package com.xy.app.agent.stock.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.BatteryPack;

import java.util.List;

public class AgentStockDetailAdapter extends BaseQuickAdapter<BatteryPack, BaseViewHolder> {

    public AgentStockDetailAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryPack> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryPack item) {
        helper.setText(R.id.text_battery_group_name,"电池组"+item.getBatteryPackCode());
        // Voltage 48 and electricity 20 give " (48V | 20AH)", with the leading space and the
        // parentheses included.
        helper.setText(R.id.text_spec," ("+item.getVoltage()+"V | " + item.getElectricity() + "AH)");
    }
}

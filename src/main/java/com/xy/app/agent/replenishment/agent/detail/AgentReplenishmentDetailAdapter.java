/*
 * Fills each row of an order's battery list with the battery spec, the quota and the ordered
 * quantity, one ReplenishmentOrderBatteryInfo per row.
 */
package com.xy.app.agent.replenishment.agent.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;

import java.util.List;

public class AgentReplenishmentDetailAdapter extends BaseQuickAdapter<ReplenishmentOrderBatteryInfo,BaseViewHolder> {

    public AgentReplenishmentDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrderBatteryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrderBatteryInfo item) {

        // Spec text joins voltage and capacity, e.g. voltage 48 and electricity 20 give "48V |
        // 20AH".
        helper.setText(R.id.text_spec,
                item.getSpecifications().getVoltage() + "V | " + item.getSpecifications().getElectricity() + "AH");

        // Numbers are turned into strings first, because an int passed to setText would be taken
        // as a string resource id rather than shown as text.
        helper.setText(R.id.text_battery_group_limit,
                String.valueOf(item.getQuotaNum()));

        helper.setText(R.id.text_battery_group_count,
                String.valueOf(item.getQuantity()));

    }
}

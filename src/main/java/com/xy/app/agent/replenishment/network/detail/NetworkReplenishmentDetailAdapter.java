/*
 * Fills one row of an order's battery list from a ReplenishmentOrderBatteryInfo. A spec line joins
 * voltage and capacity, and two counters show the quota and the ordered quantity.
 */
package com.xy.app.agent.replenishment.network.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;

import java.util.List;

public class NetworkReplenishmentDetailAdapter extends BaseQuickAdapter<ReplenishmentOrderBatteryInfo, BaseViewHolder> {
    public NetworkReplenishmentDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrderBatteryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrderBatteryInfo item) {
        // 规格 80V | 100AH
        helper.setText(R.id.text_spec,
                item.getSpecifications().getVoltage() + "V | " + item.getSpecifications().getElectricity() + "AH");
        // 电池组限额
        helper.setText(R.id.text_battery_group_limit, String.valueOf(item.getQuotaNum()));
        // 电池组数量
        helper.setText(R.id.text_battery_group_count, String.valueOf(item.getQuantity()));
    }
}

/*
 * Fills one row per battery line of a replenishment order. Each row shows the spec as voltage and
 * capacity, a quota and a quantity. For example, voltage 48 and electricity 20 give "48V | 20AH".
 */
package com.xy.app.network.replenishment.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;

import java.util.List;

public class NetworkReplenishmentDetailAdapter extends BaseQuickAdapter<ReplenishmentOrderBatteryInfo, BaseViewHolder>{

    public NetworkReplenishmentDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrderBatteryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrderBatteryInfo item) {
        helper.setText(R.id.text_spec, item.getSpecifications().getVoltage() + "V | " + item.getSpecifications().getElectricity() + "AH");
        // String.valueOf is needed because BaseViewHolder.setText with a plain int treats it as a
        // string resource id, not as text.
        helper.setText(R.id.text_battery_group_limit, String.valueOf(item.getQuotaNum()));
        helper.setText(R.id.text_battery_group_count, String.valueOf(item.getQuantity()));
    }
}

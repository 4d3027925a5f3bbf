/*
 * Binds each battery line of a replenishment order to one list row. The base quick adapter calls
 * convert once per item, which fills a spec label built from voltage and electricity, plus the
 * quota text and the ordered quantity text.
 */
package com.xy.app.platform.replenishment.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.basebusiness.domain.ReplenishmentOrderBatteryInfo;

import java.util.List;

public class AgentReplenishmentDetailAdapter extends BaseQuickAdapter<ReplenishmentOrderBatteryInfo, BaseViewHolder> {


    public AgentReplenishmentDetailAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrderBatteryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrderBatteryInfo item) {
        // With voltage 48 and electricity 20 this yields the label "48V | 20AH".
        helper.setText(R.id.text_spec, item.getSpecifications().getVoltage() + "V | " + item.getSpecifications().getElectricity() + "AH");
        // String.valueOf keeps setText on its CharSequence overload, because a bare int would be
        // read as a string resource id.
        helper.setText(R.id.text_battery_group_limit, String.valueOf(item.getQuotaNum()));
        helper.setText(R.id.text_battery_group_count, String.valueOf(item.getQuantity()));
    }
}

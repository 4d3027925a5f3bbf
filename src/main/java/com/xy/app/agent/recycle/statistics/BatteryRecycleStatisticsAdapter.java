/*
 * Binds each RecycleBatteryItem to one row of the recycle statistics list. Each row shows a spec
 * label built from voltage and capacity, plus the user count and the platform recycled count.
 */
package com.xy.app.agent.recycle.statistics;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleBatteryItem;

import java.util.List;

public class BatteryRecycleStatisticsAdapter extends BaseQuickAdapter<RecycleBatteryItem, BaseViewHolder> {

    public BatteryRecycleStatisticsAdapter(@LayoutRes int layoutResId, @Nullable List<RecycleBatteryItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleBatteryItem item) {
        // Values are concatenated unformatted, e.g. voltage 48 and electricity 20 give "48V |
        // 20AH".
        helper.setText(R.id.text_spec,item.getVoltage()+"V | " +item.getElectricity()+"AH");
        // String.valueOf is needed because BaseViewHolder's setText with a bare int treats it as a
        // string resource id, not as text.
        helper.setText(R.id.text_user_disused_battery_num,String.valueOf(item.getRecycleNum()));
        helper.setText(R.id.text_platform_disused_battery_num,String.valueOf(item.getPlatformNum()));
    }
}

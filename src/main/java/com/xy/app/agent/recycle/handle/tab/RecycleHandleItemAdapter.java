/*
 * Binds each RecycleOrderItem to one row, showing a spec line of voltage and capacity and the
 * platform count; the pending list and the handled sub-lists both use it.
 */
package com.xy.app.agent.recycle.handle.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleOrderItem;

import java.util.List;

public class RecycleHandleItemAdapter extends BaseQuickAdapter<RecycleOrderItem, BaseViewHolder> {
    public RecycleHandleItemAdapter(@LayoutRes int layoutResId, @Nullable List<RecycleOrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleOrderItem item) {
        // Expects specifications to be set; voltage 48 and electricity 20 render as "48V | 20AH".
        helper.setText(R.id.text_spec, item.getSpecifications().getVoltage() + "V | " + item.getSpecifications().getElectricity() + "AH");
        helper.setText(R.id.text_platform_disused_battery_num, String.valueOf(item.getPlatformNum()));
    }
}

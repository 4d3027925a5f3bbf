/*
 * Binds battery packs to a list with two layouts. Packs of the add type show the add layout and
 * get no data bound. Scanned packs show a checkbox reflecting their selection flag, the pack code
 * after a battery-group label, and a voltage and capacity line. Taps on the checkbox are passed to
 * the owning screen's child-click listener.
 */
package com.xy.app.agent.recycle.scan;

import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.BatteryPack;

import java.util.List;

public class PlatformDisusedBatteryRecycleAdapter extends BaseMultiItemQuickAdapter<BatteryPack,
        BaseViewHolder> {
    public PlatformDisusedBatteryRecycleAdapter(List<BatteryPack> data) {
        super(data);
        // 0: add entry, 1: scanned battery pack
        addItemType(BatteryPack.ITEM_DEFAULT, R.layout.agent_item_group_add);
        addItemType(BatteryPack.ITEM_INFO, R.layout.agent_item_reycle_battery_pack);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryPack item) {
        int type = helper.getItemViewType();
        switch (type) {
            // For example, voltage 48 and electricity 20 render the spec line as "(48V | 20AH)".
            case BatteryPack.ITEM_INFO:
                View checkbox = helper.getView(R.id.iv_check_box);
                checkbox.setSelected(item.isCheckBoxSelected());
                helper.setText(R.id.text_battery_group_name,"电池组" + item.getBatteryPackCode());
                helper.setText(R.id.text_spec,"(" + item.getVoltage() + "V | " + item
                        .getElectricity() + "AH)");
                helper.addOnClickListener(R.id.iv_check_box);
                break;
        }
    }
}

/*
 * Renders the battery check list with two row kinds. Battery.ITEM_ADD rows use the add layout and
 * get nothing bound. Battery.ITEM_INFO rows show the battery number and spec, and their close icon
 * sends clicks to the adapter's child-click listener.
 */
package com.xy.app.network.eviction.verify;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;

import java.util.List;

/**
 * @Description 换电校验电池适配器
 */

public class BatteryVerifyAdapter extends BaseMultiItemQuickAdapter<Battery, BaseViewHolder> {

    public BatteryVerifyAdapter(List<Battery> data) {
        super(data);
        addItemType(Battery.ITEM_ADD, R.layout.item_install_battery_add);
        addItemType(Battery.ITEM_INFO, R.layout.item_install_battery_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, Battery item) {
        switch (helper.getItemViewType()) {
            case Battery.ITEM_INFO:
                helper.setText(R.id.text_battery_no, "电池编号：" + item.getBatteryNo());
                // With a voltage of 48 and an amp-hour value of 20 the line reads 规格：48V | 20AH.
                helper.setText(R.id.text_spec, "规格：" + item.getVoltage() + "V | " + item.getAmpereHour() + "AH");
                helper.addOnClickListener(R.id.icon_close);
                break;
            default:
                break;
        }
    }
}

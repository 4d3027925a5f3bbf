/*
 * Binds battery-spec rows for an order detail list. It uses two view types that share one layout
 * and differ only in the text written into it. The default type shows plain counts, while the scan
 * type shows counts as "done/total" fractions. The owning screen switches a row from one type to
 * the other by changing the item's type and then notifying the adapter.
 */
package com.xy.app.agent.recycle.order;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RecycleBatteryItem;

import java.util.List;

public class RecycleOrderDetailAdapter extends BaseMultiItemQuickAdapter<RecycleBatteryItem, BaseViewHolder> {

    public RecycleOrderDetailAdapter(List<RecycleBatteryItem> data) {
        super(data);
        // Both types inflate the same layout, so switching a row to ITEM_SCAN changes only which
        // branch of convert fills it, not its views.
        addItemType(RecycleBatteryItem.ITEM_DEFAULT, R.layout.agent_item_recycle_order_detail);
        addItemType(RecycleBatteryItem.ITEM_SCAN, R.layout.agent_item_recycle_order_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecycleBatteryItem item) {
        // The view type comes from the item's type registered above; an item whose type matches
        // neither constant falls through both branches and its views are left unset.
        int type = helper.getItemViewType();
        if (type == RecycleBatteryItem.ITEM_DEFAULT) {
            // The spec label joins voltage and capacity, e.g. voltage 48 and electricity 20 give
            // "48V | 20AH".
            helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
            helper.setText(R.id.text_user_disused_battery_num, String.valueOf(item.getRecycleNum()));
            helper.setText(R.id.text_platform_disused_battery_num, String.valueOf(item.getPlatformNum()));
        } else if (type == RecycleBatteryItem.ITEM_SCAN) {
            // recycling mode: show scanned / total counts
            helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
            helper.setText(R.id.text_user_disused_battery_num, item.getRecycleNum() + "/" + item.getRecycleNum());
            // Scanned platform packs over expected ones, e.g. 2 scanned of 5 expected shows "2/5".
            helper.setText(R.id.text_platform_disused_battery_num, item.getScanPlatformNum() + "/" + item.getPlatformNum());
        }

    }

}

/*
 * Renders the stock detail list as expandable battery group rows. The parent item type maps to a
 * group layout and the child type to a battery layout. For a group row it fills in the name and a
 * voltage/capacity spec, and sets the arrow and the selected state from the item's expanded flag.
 * It also installs a click handler that flips that state and calls the adapter's expand or
 * collapse. Child rows get their layout but no bound data here.
 */
package com.xy.app.network.stock.detail;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.inbound.BatteryGroupExpandableItem;

import java.util.List;

public class BatteryStockDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public BatteryStockDetailAdapter(List<MultiItemEntity> data) {
        // The base adapter picks each row's layout from the item's type, using the two
        // registrations below.
        super(data);
        // 1: battery group, 2: battery
        addItemType(BatteryGroupExpandableItem.ITEM_PARENT, R.layout.item_battery_group_detail);
        addItemType(BatteryGroupExpandableItem.ITEM_CHILD, R.layout.item_battery_container);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {

        switch (helper.getItemViewType()) {
            case BatteryGroupExpandableItem.ITEM_PARENT:
                final BatteryGroupExpandableItem groupItem = (BatteryGroupExpandableItem) item;
                helper.setText(R.id.text_battery_group_name, groupItem.getBatteryGroup().getGroupName());
                // String.concat requires getGroupVoltage and getGroupAmpereHour to be non-null.
                // For example, voltage "48" and ampere hour "20" produce " (48V | 20AH)".
                helper.setText(R.id.text_spec, " (" + groupItem.getBatteryGroup().getGroupVoltage().concat("V") + " | " + groupItem.getBatteryGroup().getGroupAmpereHour().concat("AH") + ")");
                final TextView groupNameText = helper.getView(R.id.text_battery_group_name);
                // Rows are recycled, so both branches set the selection and the icon explicitly.
                // Otherwise a collapsed group could keep a down arrow left over from an earlier
                // binding.
                if (groupItem.isExpanded()) {
                    groupNameText.setSelected(true);
                    helper.setImageResource(R.id.icon_right, R.drawable.down);
                } else {
                    groupNameText.setSelected(false);
                    helper.setImageResource(R.id.icon_right, R.drawable.next);

                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because expanding or collapsing
                        // groups above this row inserts or removes rows. A position captured at
                        // bind time could then be stale.
                        int pos = helper.getAdapterPosition();
                        if (groupItem.isExpanded()) {
                            // The views are updated directly before collapse or expand, so the
                            // highlight and arrow change on the tap itself.
                            groupNameText.setSelected(false);
                            helper.setImageResource(R.id.icon_right, R.drawable.next);
                            collapse(pos);
                        } else {
                            groupNameText.setSelected(true);
                            helper.setImageResource(R.id.icon_right, R.drawable.down);
                            expand(pos);
                        }
                    }
                });
                break;
            // Child rows and any other type fall through here and keep their inflated layout
            // unchanged.
            default:
                break;
        }
    }
}

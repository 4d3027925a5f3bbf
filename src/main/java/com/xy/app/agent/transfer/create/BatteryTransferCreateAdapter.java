/*
 * Renders the rows of a battery transfer order: rows typed ITEM_DEFAULT get the add-group layout
 * with nothing bound, and rows typed ITEM_INFO show one battery pack's code, voltage and AH rating
 * beside a check box.
 */
package com.xy.app.agent.transfer.create;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.TransferOrderItem;

import java.util.List;

public class BatteryTransferCreateAdapter extends BaseMultiItemQuickAdapter<TransferOrderItem, BaseViewHolder> {

    public BatteryTransferCreateAdapter(List<TransferOrderItem> data) {
        super(data);
        addItemType(TransferOrderItem.ITEM_DEFAULT, R.layout.agent_item_group_add);
        addItemType(TransferOrderItem.ITEM_INFO, R.layout.agent_transfer_item_battery_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferOrderItem item) {
        switch (helper.getItemViewType()) {
            case TransferOrderItem.ITEM_INFO: {
                helper.setText(R.id.text_battery_group_name, "电池组" + item.getLeasebatterypackmain().getBatteryPackCode());
                helper.setText(R.id.text_spec, " (" + item.getLeasebatterypackmain().getVoltage() + "V | " + item.getLeasebatterypackmain().getElectricity() + "AH)");
                ImageView checkBoxIv = helper.getView(R.id.iv_check_box);
                // The selected state is set from the item's flag on every bind, because a recycled
                // view keeps whatever state the previous row left on it.
                if (item.isCheckBoxSelected()) {
                    checkBoxIv.setSelected(true);
                } else {
                    checkBoxIv.setSelected(false);
                }
                // Taps on the check box go to the owner's child-click listener, not to the row
                // click listener.
                helper.addOnClickListener(R.id.iv_check_box);
                break;
            }
            default:
                break;
        }
    }
}

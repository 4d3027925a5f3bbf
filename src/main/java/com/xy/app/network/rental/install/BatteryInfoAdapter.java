/*
 * Binds Battery items to list rows and picks a layout by each item's type. The constructor
 * registers an add row and an info row. convert fills in only info rows, adding the battery
 * number, a voltage and amp-hour line, and a click hook on the close icon; add rows show their
 * layout with no data bound.
 */
package com.xy.app.network.rental.install;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.Battery;

import java.util.List;

/**
 * @Name: BatteryInfoAdapter
 * @Description: 电池信息Adapter
 */
public class BatteryInfoAdapter extends BaseMultiItemQuickAdapter<Battery, BaseViewHolder> {

    public BatteryInfoAdapter(List<Battery> data) {
        super(data);
        addItemType(Battery.ITEM_ADD, R.layout.item_install_battery_add);
        addItemType(Battery.ITEM_INFO, R.layout.item_install_battery_info);
    }

    /**
     * Redeclared public so that code outside this class, such as the install screen, can register
     * more view types. It only forwards to the base class.
     */
    @Override
    public void addItemType(int type, @LayoutRes int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Battery item) {
        // Branches on the view holder's type, which is the type registered for the item's layout.
        int type = helper.getItemViewType();
        switch (type) {
            case Battery.ITEM_INFO:
                helper.setText(R.id.text_battery_no, "电池编号：" + item.getBatteryNo());
                // Voltage and ampere-hour must be non-null, since concat is called on them. For
                // example, "48" and "20" display as "规格：48V | 20AH".
                helper.setText(R.id.text_spec, "规格：" + item.getVoltage().concat("V") +" | " + item.getAmpereHour().concat("AH"));
                // Taps on the close icon are reported through the adapter's child-click listener
                // rather than handled here.
                helper.addOnClickListener(R.id.icon_close);
                break;
        }
    }
}

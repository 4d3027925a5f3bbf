/*
 * Binds each battery group set to one list row, showing its voltage and capacity as one spec line
 * and its group count on a second line.
 */
package com.xy.app.network.stock;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.BatteryGroupSet;

import java.util.List;

public class BatteryGroupSetAdapter extends BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> {


    public BatteryGroupSetAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryGroupSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryGroupSet item) {

        // Values are concatenated as they come, so voltage 48 and electricity 20 give "48V |
        // 20AH", and a count of 3 is shown with the group suffix as "3组".
        helper.setText(R.id.text_set_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_set_num, item.getNum() + "组");
    }
}

/*
 * Binds one network entry of the rental report to one list row, filling the network name, real
 * name, today's rental count and accumulated rental count; the list screen builds it over its item
 * list and swaps the data after each load.
 */
package com.xy.app.agent.report.rental;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RentalReportNetworkSubItem;

import java.util.List;

public class RentalReportAdapter extends BaseQuickAdapter<RentalReportNetworkSubItem, BaseViewHolder> {

    public RentalReportAdapter(@LayoutRes int layoutResId, @Nullable List<RentalReportNetworkSubItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentalReportNetworkSubItem item) {
        helper.setText(R.id.text_network_name, item.getNetworkName());
        helper.setText(R.id.text_real_name, item.getRealName());
        // The counts go through String.valueOf so that the CharSequence overload of setText is
        // chosen rather than the one taking a string resource id.
        helper.setText(R.id.text_today_rental_num, String.valueOf(item.getNowRent()));
        helper.setText(R.id.text_accumulate_rental_num, String.valueOf(item.getNumber()));
    }
}

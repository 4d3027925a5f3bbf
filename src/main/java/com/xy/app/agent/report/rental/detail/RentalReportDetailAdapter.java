/*
 * Binds one line of a network's rental breakdown: a spec label built from voltage and electricity,
 * for example 48 and 20 giving "48V | 20AH", and the item's current rental count and total count
 * as text. The detail screen creates it with a header and footer around these rows.
 */
package com.xy.app.agent.report.rental.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.RentalReportNetworkDetailSubItem;

import java.util.List;

public class RentalReportDetailAdapter extends BaseQuickAdapter<RentalReportNetworkDetailSubItem, BaseViewHolder> {

    public RentalReportDetailAdapter(@LayoutRes int layoutResId, @Nullable List<RentalReportNetworkDetailSubItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RentalReportNetworkDetailSubItem item) {
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_now_rent, String.valueOf(item.getNowRent()));
        helper.setText(R.id.text_number, String.valueOf(item.getNumber()));
    }
}

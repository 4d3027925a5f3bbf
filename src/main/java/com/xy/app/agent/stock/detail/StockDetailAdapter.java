/*
 * Binds each StockDetail row to the stock-detail item layout. It fills a spec line from voltage
 * and electricity, and shows the quota number and the stock count as plain text.
 */
package com.xy.app.agent.stock.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.StockDetail;

import java.util.List;

public class StockDetailAdapter extends BaseQuickAdapter<StockDetail,
        BaseViewHolder> {

    public StockDetailAdapter(@LayoutRes int layoutResId, @Nullable List<StockDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDetail item) {
        // Values are concatenated as-is, so voltage 48 and electricity 20 show as "48V | 20AH".
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item
                .getElectricity() + "AH");
        helper.setText(R.id.text_battery_group_limit, String.valueOf(item
                .getQuotaNum()));
        helper.setText(R.id.text_battery_group_count, String.valueOf(item
                .getStock()));
    }
}

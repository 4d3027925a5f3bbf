/*
 * Binds each StockDetail into a row used by NetworkStockDetailDelegate, showing its spec line, its
 * quota number and its current stock count as plain numbers.
 */
package com.xy.app.agent.stock.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.StockDetail;

import java.util.List;

public class NetworkStockDetailAdapter extends BaseQuickAdapter<StockDetail, BaseViewHolder> {
    public NetworkStockDetailAdapter(@LayoutRes int layoutResId, @Nullable List<StockDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDetail item) {
        // Voltage 48 and electricity 20 give "48V | 20AH", with no parentheses.
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_battery_group_limit,String.valueOf(item.getQuotaNum()));
        helper.setText(R.id.text_battery_group_count,String.valueOf(item.getStock()));
    }
}

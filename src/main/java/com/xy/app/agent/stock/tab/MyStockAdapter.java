/*
 * Binds each StockDetail into a row of the agent's own stock tab, showing its spec line and its
 * stock count; TabMyStockDelegate creates and fills it.
 */
package com.xy.app.agent.stock.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.StockDetail;

import java.util.List;

public class MyStockAdapter extends BaseQuickAdapter<StockDetail, BaseViewHolder> {
    public MyStockAdapter(@LayoutRes int layoutResId, @Nullable List<StockDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StockDetail item) {
        // Voltage 48 and electricity 20 give "48V | 20AH".
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_stock_count,String.valueOf(item.getStock()));
    }
}

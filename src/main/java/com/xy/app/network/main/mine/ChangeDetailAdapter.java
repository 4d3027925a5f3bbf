/*
 * Binds each income-detail record to one list row, writing its title, time, cost type and a
 * formatted amount. The amount gets a sign prefix chosen only from the record's title, not from
 * the value itself.
 */
package com.xy.app.network.main.mine;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.main.mine.commission.dto.NetworkIncomeDetail;
import com.xy.baselibrary.util.NumberUtil;

import java.util.List;

/**
 * 变动明细列表适配器
 */

public class ChangeDetailAdapter extends BaseQuickAdapter<NetworkIncomeDetail, BaseViewHolder> {

    public ChangeDetailAdapter(@LayoutRes int layoutResId, @Nullable List<NetworkIncomeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkIncomeDetail item) {

        // Only these two exact titles add a sign: the income title gets "+", the expense title
        // gets "-", and any other title shows the bare formatted amount.
        if ("收入变动".equals(item.getTitle())) {
            helper.setText(R.id.text_amount, "+" + NumberUtil.amountFormat(item.getAmount()));
        } else if ("支出变动".equals(item.getTitle())) {
            helper.setText(R.id.text_amount, "-" + NumberUtil.amountFormat(item.getAmount()));
        } else {
            helper.setText(R.id.text_amount, NumberUtil.amountFormat(item.getAmount()));
        }
        helper.setText(R.id.text_title, item.getTitle());
        helper.setText(R.id.text_time, item.getTime());
        helper.setText(R.id.text_cost_type, item.getCosttype());
    }
}

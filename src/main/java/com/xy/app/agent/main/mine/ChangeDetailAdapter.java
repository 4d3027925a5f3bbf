/*
 * Binds each AgentIncomeDetail row to a list item, showing its signed amount, a title chosen by
 * the sign of the amount (income or expense), and its time and type.
 */
package com.xy.app.agent.main.mine;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.domain.AgentIncomeDetail;

import java.util.List;

public class ChangeDetailAdapter extends BaseQuickAdapter<AgentIncomeDetail, BaseViewHolder> {

    public ChangeDetailAdapter(@LayoutRes int layoutResId, @Nullable List<AgentIncomeDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgentIncomeDetail item) {
        final double amount = item.getMoney();
        // A zero amount counts as income and shows as "+0.0". Negative amounts keep the minus sign
        // that String.valueOf writes, so -12.5 shows as "-12.5".
        if (amount >= 0) {
            helper.setText(R.id.text_amount, "+" + amount)
                    .setText(R.id.text_title, "收入变动");
        } else {
            helper.setText(R.id.text_amount, String.valueOf(amount))
                    .setText(R.id.text_title, "支出变动");
        }
        helper.setText(R.id.text_time, item.getTime())
                .setText(R.id.text_cost_type, item.getType());
    }
}

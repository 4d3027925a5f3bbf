/*
 * Fills each row of a purchase detail list from one QuotaDetail: the lease text, unit price and
 * count each go into their own TextView in the row layout passed at construction.
 */
package com.xy.app.network.order.quota.detail;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.QuotaDetail;

import java.util.List;

public class OrderQuotaDetailAdapter extends BaseQuickAdapter<QuotaDetail, BaseViewHolder> {
    public OrderQuotaDetailAdapter(@LayoutRes int layoutResId, @Nullable List<QuotaDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotaDetail item) {
        helper.setText(R.id.text_spec, item.getLease().toString());
        helper.setText(R.id.text_battery_group_price, String.valueOf(item.getUnitPrice()));
        helper.setText(R.id.text_battery_group_count, String.valueOf(item.getNumber()));
    }
}

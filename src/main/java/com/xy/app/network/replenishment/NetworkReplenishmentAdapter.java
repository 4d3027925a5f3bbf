/*
 * Fills one row of the replenishment order list from a ReplenishmentOrder: its bill code, a
 * Chinese status label picked from the goods status code, and its order time in gray. Status codes
 * are the strings "0" to "4", as the comment inside the switch lists them.
 */
package com.xy.app.network.replenishment;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.ReplenishmentOrder;

import java.util.List;

public class NetworkReplenishmentAdapter extends BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder>{

    public NetworkReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrder item) {
        // The bill code is set before the switch, so it shows whatever the status is.
        helper.setText(R.id.text_order_num, item.getBillCode());

        // This view is fetched once here because every case below needs it to set its color.
        TextView orderedTimeText = helper.getView(R.id.text_ordered_time);
        // This is a switch on a String, so a null status throws NullPointerException. A status
        // outside "0" to "4" matches no case and leaves the status and time views as they were
        // from any earlier binding of this row.
        switch (item.getGoodsStatus()){
            //状态：0：待处理;1: 缺货中;2: 配送中;3: 待确认;4: 已完成
            case "0":
                helper.setText(R.id.text_order_status, "待处理");
                // All five cases put the same "下单时间：" prefix before the raw order time string.
                // Only the status label differs between them.
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                // The gray color is set on every bind, not once in the layout, so a reused row
                // view always shows the same color.
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "1":
                helper.setText(R.id.text_order_status, "缺货中");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "2":
                helper.setText(R.id.text_order_status, "配送中");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "3":
                helper.setText(R.id.text_order_status, "待确认");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "4":
                helper.setText(R.id.text_order_status, "已完成");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
        }
    }
}

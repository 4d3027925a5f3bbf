/*
 * Binds each ReplenishmentOrder to one list row, showing its bill code, a status label picked from
 * its goodsStatus string, and its order time with a prefix label in gray. BaseQuickAdapter calls
 * convert once for each bound row and reuses row views. The tab list screens in this package share
 * it, and each loads orders filtered by one goodsStatus value.
 */
package com.xy.app.platform.replenishment.tab;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.basebusiness.domain.ReplenishmentOrder;

import java.util.List;

public class AgentReplenishmentAdapter extends BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> {

    public AgentReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrder item) {
        helper.setText(R.id.text_order_num, item.getBillCode());
        TextView orderedTimeText = helper.getView(R.id.text_ordered_time);
        // The String switch maps "0" to "4" to labels. Any other value falls to default and leaves
        // status and time untouched, so a reused row keeps the previous order's text. A null
        // goodsStatus throws NullPointerException.
        switch (item.getGoodsStatus()) {
            case "0":
                helper.setText(R.id.text_order_status, "待处理");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                // The gray color is set again on every bind, because a reused row view may carry
                // whatever color it had before.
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
            default:
                break;
        }
    }
}

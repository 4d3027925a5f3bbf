/*
 * Binds each replenishment order to one list row. The bill code goes into the order-number text,
 * and the goods status string picks the status label. For every recognised status, the
 * ordered-time line and its gray color are set the same way. The adapter keeps no state of its
 * own: the row layout and list come from the constructor, and the base adapter calls convert once
 * for each row it binds.
 */
package com.xy.app.agent.replenishment.network;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.ReplenishmentOrder;

import java.util.List;

public class NetworkReplenishmentAdapter extends BaseQuickAdapter<ReplenishmentOrder, BaseViewHolder> {
    public NetworkReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrder item) {
        // 设置 订单号
        helper.setText(R.id.text_order_num, item.getBillCode());
        TextView orderedTimeText = helper.getView(R.id.text_ordered_time);
        // 设置 订单状态
        switch (item.getGoodsStatus()) {
            case "0":
                // 未处理
                helper.setText(R.id.text_order_status, "待处理");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                // The color is set again on every bind, so a recycled row cannot carry over a
                // different color from an earlier item.
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "1":
                // 缺货中
                helper.setText(R.id.text_order_status, "缺货中");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "2":
                // 配送中
                helper.setText(R.id.text_order_status, "配送中");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "3":
                // 待确认
                helper.setText(R.id.text_order_status, "待确认");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
            case "4":
                // 已完成
                helper.setText(R.id.text_order_status, "已完成");
                helper.setText(R.id.text_ordered_time, "下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(), R.color.home_text_gray));
                break;
        }
    }
}

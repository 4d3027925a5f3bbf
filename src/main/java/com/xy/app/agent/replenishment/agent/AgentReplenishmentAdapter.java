/*
 * Binds each replenishment order to one list row: the bill code as the order number, a status
 * label picked from the order's goods status code, and the order time in gray. BaseQuickAdapter
 * calls convert once for each row it shows, passing that row's view holder and the order at that
 * position, so every rebound row gets all three values set again.
 */
package com.xy.app.agent.replenishment.agent;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.basebusiness.domain.ReplenishmentOrder;

import java.util.List;

public class AgentReplenishmentAdapter extends BaseQuickAdapter<ReplenishmentOrder,BaseViewHolder> {


    public AgentReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<ReplenishmentOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentOrder item) {

        helper.setText(R.id.text_order_num,item.getBillCode());

        // The time view is fetched once so that each branch can recolor it, while its text is set
        // through the helper like the other views.
        TextView orderedTimeText = helper.getView(R.id.text_ordered_time);

        // Goods status is a string code: "0" pending, "1" out of stock, "2" in delivery, "3"
        // awaiting confirmation, "4" completed, so "2" shows 配送中. Each branch writes the same
        // "下单时间：" prefix plus the order time and the same gray color; only the status label
        // differs.
        switch (item.getGoodsStatus()){

            case "0":
                helper.setText(R.id.text_order_status,"待处理");
                helper.setText(R.id.text_ordered_time,"下单时间：" + item.getOrderTime());
                // The color resource is resolved through the view's own context, which
                // ContextCompat turns into a color int across API levels.
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(),R.color.home_text_gray));
                break;

            case "1":
                helper.setText(R.id.text_order_status,"缺货中");
                helper.setText(R.id.text_ordered_time,"下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(),R.color.home_text_gray));
                break;

            case "2":
                helper.setText(R.id.text_order_status,"配送中");
                helper.setText(R.id.text_ordered_time,"下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(),R.color.home_text_gray));
                break;

            case "3":
                helper.setText(R.id.text_order_status,"待确认");
                helper.setText(R.id.text_ordered_time,"下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(),R.color.home_text_gray));
                break;

            case "4":
                helper.setText(R.id.text_order_status,"已完成");
                helper.setText(R.id.text_ordered_time,"下单时间：" + item.getOrderTime());
                orderedTimeText.setTextColor(ContextCompat.getColor(orderedTimeText.getContext(),R.color.home_text_gray));
                break;

        }
    }
}

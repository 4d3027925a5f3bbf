/*
 * Binds Order objects to the order list row layout used by the order list screens. For each row,
 * convert picks an icon and label for the order type, fills the order code, spec and relative
 * order time, and maps the status code string to a Chinese status label. Order types and status
 * codes not listed in the switches leave the matching view unchanged by this call.
 */
package com.xy.app.network.order.handle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.app.network.domain.Order;
import com.xy.baselibrary.util.DateUtil;

import java.util.List;

/**
 * 订单适配器
 */

public class OrderPendingAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    public OrderPendingAdapter(@LayoutRes int layoutResId, @Nullable List<Order> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // The type view shows its label with the icon drawn above it through the top compound
        // drawable slot.
        int orderType = item.getOrderType();
        TextView textView = helper.getView(R.id.text_order_type);
        Context context = textView.getContext();
        switch (orderType) {
            case Order.TYPE_RENTAL:
                Drawable img_rental = context.getResources().getDrawable(R.drawable.rental_order);
                textView.setText(context.getResources().getString(R.string.order_rental));
                // Intrinsic bounds size the drawable by its own dimensions, so no separate
                // setBounds call is needed.
                textView.setCompoundDrawablesWithIntrinsicBounds(null, img_rental, null, null);
                break;
            case Order.TYPE_REPLACE:
                Drawable img_replace = context.getResources().getDrawable(R.drawable.replace_order);
                textView.setText(context.getResources().getString(R.string.order_replace));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, img_replace, null, null);
                break;
            case Order.TYPE_EVICTION:
                Drawable img_eviction = context.getResources().getDrawable(R.drawable.eviction_order);
                textView.setText(context.getResources().getString(R.string.order_eviction));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, img_eviction, null, null);
                break;
            case Order.TYPE_RECYCLE:
                Drawable img_recycle = context.getResources().getDrawable(R.drawable.recycle_order);
                textView.setText(context.getResources().getString(R.string.order_recycle));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, img_recycle, null, null);
                break;
        }
        helper.setText(R.id.text_order_num, item.getOrderCode());
        // The spec text comes from the specification object's toString.
        helper.setText(R.id.text_spec, item.getLeasespecifications().toString());
        // DateUtil.passTimeByStr turns the operator date string into elapsed-time text, prefixed
        // with "下单时间：" (order time).
        helper.setText(R.id.text_ordered_time, "下单时间：" + DateUtil.passTimeByStr(item.getOperatordate()));
        String status = item.getStatus();
        // Status codes map to labels: 1 awaiting payment, 2 awaiting installation, 3 awaiting
        // confirmation, 7 installing, 4 completed, -1 awaiting storage; a String switch compares
        // the codes by equals.
        switch (status) {
            case "1":
                helper.setText(R.id.text_order_status, "待付款");
                break;
            case "2":
                helper.setText(R.id.text_order_status, "待安装");
                break;
            case "3":
                helper.setText(R.id.text_order_status, "待确认");
                break;
            case "7":
                helper.setText(R.id.text_order_status, "安装中");
                break;
            case "4":
                helper.setText(R.id.text_order_status, "已完成");
                break;
            case "-1":
                helper.setText(R.id.text_order_status, "待入库");
                break;
        }
    }
}

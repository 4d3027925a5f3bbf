/*
 * Renders rental order rows in a multi-type list where only Order.ITEM_DEFAULT is registered,
 * using item_rental_order_tab. For each row it treats the entity as an Order and sets several
 * fields: an order-type label with an icon above it, the order code, a spec text, the time elapsed
 * since operatordate, and a status label. The status label is looked up from string status codes.
 */
package com.xy.app.network.order.rental;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.domain.Order;
import com.xy.baselibrary.util.DateUtil;

import java.util.List;

public class RentalTabItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public RentalTabItemAdapter(List<T> data) {
        super(data);
        // Only this one view type gets a layout, and convert handles only this type as well.
        addItemType(Order.ITEM_DEFAULT, R.layout.item_rental_order_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        int type = helper.getItemViewType();
        switch (type) {
            case Order.ITEM_DEFAULT:
                // T is bounded only by MultiItemEntity, so this cast relies on every ITEM_DEFAULT
                // entity being an Order.
                Order bean = (Order) item;
                int orderType = bean.getOrderType();
                TextView orderTypeView = helper.getView(R.id.text_order_type);
                Context context = orderTypeView.getContext();
                switch (orderType) {
                    case Order.TYPE_CHECKED:  //检测中
                        orderTypeView.setText("待检测订单");
                        Drawable drawable0 = context.getResources().getDrawable(R.drawable.checked_order);
                        // The drawable goes in the top slot, so the icon sits above the label at
                        // its intrinsic size. The other two order types below follow the same
                        // pattern.
                        orderTypeView.setCompoundDrawablesWithIntrinsicBounds(null, drawable0, null, null);
                        break;
                    case Order.TYPE_RENTAL://租赁单
                        orderTypeView.setText("租赁订单");
                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.rental_order);
                        orderTypeView.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                        break;
                    case Order.TYPE_REPLACE://更换单
                        orderTypeView.setText("更换订单");
                        Drawable drawable2 = context.getResources().getDrawable(R.drawable.replace_order);
                        orderTypeView.setCompoundDrawablesWithIntrinsicBounds(null, drawable2, null, null);
                        break;
                }
                helper.setText(R.id.text_order_num, bean.getOrderCode());
                // If leasespecifications is null, the plain getSpec() string is shown; otherwise
                // its toString() is shown.
                helper.setText(R.id.text_spec,bean.getLeasespecifications() == null ? bean.getSpec() : bean.getLeasespecifications().toString());
                helper.setText(R.id.text_ordered_time, "下单时间：" + DateUtil.passTimeByStr(bean.getOperatordate()));

                //订单状态（-1待入库；1待付款；2待安装；3待确认；4已完成；7安装中；8已关闭）
                switch (bean.getStatus()){
                    case "1" :
                        helper.setText(R.id.text_order_status, "待付款");
                        break;
                    case "2" :
                        helper.setText(R.id.text_order_status, "待安装");
                        break;
                    case "7" :
                        helper.setText(R.id.text_order_status, "安装中");
                        break;
                    case "3" :
                        helper.setText(R.id.text_order_status, "待确认");
                        break;
                    case "-1" :
                        helper.setText(R.id.text_order_status, "待入库");
                        break;
                    case "4" :
                        helper.setText(R.id.text_order_status, "已完成");
                        break;
                    case "8" :
                        helper.setText(R.id.text_order_status, "已关闭");
                        break;
                }

                // This break ends the outer case for ITEM_DEFAULT, not the status switch.
                break;
        }
    }
}

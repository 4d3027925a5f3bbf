/*
 * Renders list entries of view type 0 as quota orders. Each one gets a fixed "配额订单" label with the
 * quota_order drawable above it, the apply code, the order time, and a status text mapped from the
 * quota's status code. Type 0 is tied to item_quota_tab in the constructor, and every item of that
 * type is cast to Quota, so only Quota entries may report type 0. Entries of any other type are
 * left unbound by convert.
 */
package com.xy.app.network.order.quota;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xy.app.network.R;
import com.xy.app.network.domain.Quota;

import java.util.List;

/**
 * 分类Item
 */

public class QuotaTabItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {

    public QuotaTabItemAdapter(List<T> data) {
        super(data);
        // Type 0 is the only view type given a layout here.
        addItemType(0, R.layout.item_quota_tab);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        //由于多个条目,为了保证多个条目 只是针对当前条目做操作 给他一个多条目 类型
        int type = helper.getItemViewType();
        switch (type) {
            //只是判断第0个条目
            case 0:
                // The cast holds only if entries reporting type 0 are Quota objects, or it throws
                // ClassCastException.
                Quota bean = (Quota) item;
                TextView view = helper.getView(R.id.text_order_type);
                Context context = view.getContext();
                view.setText("配额订单");
                Drawable orderTypeDrawable = context.getResources().getDrawable(R.drawable.quota_order);
                // The drawable is placed above the label text at its intrinsic size.
                view.setCompoundDrawablesWithIntrinsicBounds(null, orderTypeDrawable, null, null);
                helper.setText(R.id.text_order_num, bean.getQuotaApplyCode());
                // The apply time is concatenated as returned, with no formatting here.
                helper.setText(R.id.text_ordered_time, "下单时间：" + bean.getQuotaApplyTime());
                // getStatus() must be non-null, since a switch on a null String throws
                // NullPointerException. Codes not listed clear the status text.
                switch (bean.getStatus()) {
                    case "1":
                        helper.setText(R.id.text_order_status, "已完成");
                        break;
                    case "2":
                        helper.setText(R.id.text_order_status, "已驳回");
                        break;
                    case "3":
                        helper.setText(R.id.text_order_status, "审核中");
                        break;
                    case "5":
                        helper.setText(R.id.text_order_status, "待付款");
                        break;
                    default:
                        helper.setText(R.id.text_order_status, "");
                        break;
                }
                break;
            default:
                break;
        }

    }
}

/*
 * Binds one CheckOrder to a list row: its bill code, the battery pack's specification text, the
 * order time as given by DateUtil.passTimeByStr after a fixed prefix, and a label chosen from the
 * status code.
 */
package com.xy.app.network.order.check;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.CheckOrder;
import com.xy.baselibrary.util.DateUtil;

import java.util.List;

public class CheckTabItemAdapter extends BaseQuickAdapter<CheckOrder, BaseViewHolder> {


    public CheckTabItemAdapter(@LayoutRes int layoutResId, @Nullable List<CheckOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckOrder item) {
        helper.setText(R.id.text_order_num, item.getBillCode());
        // Every order must carry a battery pack with specifications, because the row reads their
        // toString directly.
        helper.setText(R.id.text_spec, item.getBatterypack().getSpecifications().toString());
        helper.setText(R.id.text_ordered_time, "下单时间：" + DateUtil.passTimeByStr(item.getOperateTime()));
        // Only the status codes "0", "1" and "2" have a label. Any other value clears the status
        // text.
        switch (item.getStatus()) {
            // A switch on a String throws NullPointerException when getStatus() returns null, so
            // each row needs a status.
            case "0" :
                helper.setText(R.id.text_order_status, "待检测");
                break;
            case "1" :
                helper.setText(R.id.text_order_status, "已入库");
                break;
            case "2" :
                helper.setText(R.id.text_order_status, "已售后");
                break;
            default:
                helper.setText(R.id.text_order_status, "");
                break;
        }
    }
}

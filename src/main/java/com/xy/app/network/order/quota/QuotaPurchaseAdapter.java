/*
 * Binds each BatteryGroupSet row of the quota purchase list: it shows voltage, capacity and price,
 * puts the item's num into the count field, and enables the decrease button only while num is
 * above zero. A TextWatcher on the count field keeps item.num in step with the text and posts an
 * InputPurchaseNumEvent with the unit price and the change in count, which the screen adds to its
 * running total. The item's addTextChangeListener flag and stored watcher let the screen remove
 * the watcher when the row is recycled, and the next bind then attaches a fresh one.
 */
package com.xy.app.network.order.quota;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.network.R;
import com.xy.basebusiness.domain.BatteryGroupSet;
import com.xy.app.network.event.InputPurchaseNumEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuotaPurchaseAdapter extends BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> {

    /**
     * Shared by every row's watcher. beforeCount is the count parsed just before an edit and
     * afterCount the count just after, so one edit's delta is afterCount minus beforeCount.
     */
    private int beforeCount, afterCount;

    public QuotaPurchaseAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryGroupSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BatteryGroupSet item) {
        //info
        helper.setText(R.id.text_spec, item.getVoltage() + "V" + " | " + (item.getElectricity()) + "AH");
        helper.setText(R.id.text_battery_group_price, item.getPrice() + "");
        //指定购买的组数
        final EditText groupCountEt = (EditText) helper.getView(R.id.et_battery_group_count);
        final Button lessButton = (Button)helper.getView(R.id.btn_less_purchase);
        //赋值数量或者为空
        if(item.getNum() == 0){
            lessButton.setEnabled(false);
            groupCountEt.setText("");
        }else{
            lessButton.setEnabled(true);
            groupCountEt.setText(String.valueOf(item.getNum()));
        }
        //添加自定义的edittext内容改变监听
        if (!item.isAddTextChangeListener()) {
            item.setAddTextChangeListener(true);
            TextWatcher myTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Empty text counts as zero. For example, clearing "3" gives beforeCount 3 and
                    // then afterCount 0.
                    beforeCount = 0;
                    String startNum = charSequence.toString().trim();
                    if(!TextUtils.isEmpty(startNum)){
                        beforeCount = Integer.valueOf(charSequence.toString().trim());
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    afterCount = 0;
                    String afterNum = charSequence.toString().trim();
                    if(!TextUtils.isEmpty(afterNum)){
                        afterCount = Integer.valueOf(charSequence.toString().trim());
                    }
                    // Example at price 100: text going from "2" to "5" sets num to 5 and posts a
                    // delta of 3; clearing "5" sets num to 0 and posts a delta of -5.
                    if(afterCount > 0){
                        lessButton.setEnabled(true);
                        item.setNum(afterCount);
                        EventBus.getDefault().post(new InputPurchaseNumEvent(item.getPrice(),afterCount - beforeCount));
                    }else{
                        item.setNum(0);
                        lessButton.setEnabled(false);
                        EventBus.getDefault().post(new InputPurchaseNumEvent(item.getPrice(),0-beforeCount));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            groupCountEt.addTextChangedListener(myTextWatcher);
            // Stored on the item so the recycle listener can remove this exact watcher later.
            item.setTextWatcher(myTextWatcher);
        }
        //其他子view的点击事件
        helper.addOnClickListener(R.id.btn_less_purchase);
        helper.addOnClickListener(R.id.btn_add_purchase);
    }
}

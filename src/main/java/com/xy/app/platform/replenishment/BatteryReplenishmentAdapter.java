/*
 * Shows one editable row per battery group set (spec, maximum replenishable count, current
 * quantity) and keeps each item's quantity in step with what is typed into its count field. A
 * TextWatcher is attached once per item and stored on the item, so the delegate can detach it when
 * the row view is recycled. Every edit posts an InputAgentReplenishmentEvent carrying the change
 * in quantity, which the delegate adds to its running total.
 */
package com.xy.app.platform.replenishment;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.platform.R;
import com.xy.app.platform.event.InputAgentReplenishmentEvent;
import com.xy.basebusiness.domain.BatteryGroupSet;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryReplenishmentAdapter extends BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> {

    /**
     * Scratch values shared by all rows' watchers: beforeTextChanged stores the old number and
     * onTextChanged reads it for the same edit. Empty text counts as 0.
     */
    private int beforeCount;
    private int afterCount;

    public BatteryReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryGroupSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final BatteryGroupSet item) {
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_max_battery_group_num, "" + item.getMaxProNum());

        final EditText groupCountEt = helper.getView(R.id.et_battery_group_count);
        final Button lessButton = helper.getView(R.id.btn_less_purchase);
        // 回显
        if (item.getNum() == 0) {
            // A quantity of 0 is shown as an empty field rather than "0", and the minus button is
            // disabled so the count cannot drop below zero.
            lessButton.setEnabled(false);
            groupCountEt.setText("");
        } else {
            lessButton.setEnabled(true);
            groupCountEt.setText(String.valueOf(item.getNum()));
        }
        // The flag keeps a rebind from stacking a second watcher on the same field. The delegate's
        // recycler listener clears it.
        if (!item.isAddTextChangeListener()) {
            item.setAddTextChangeListener(true);
            final TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    beforeCount = 0;
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        beforeCount = Integer.valueOf(s.toString().trim());
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    afterCount = 0;
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        afterCount = Integer.valueOf(s.toString().trim());
                    }

                    // The posted value is a delta, not a total. With max 5 and old text "3",
                    // typing "37" sets num to 5 and posts 5 - 3 = 2. Clearing the field posts -3.
                    if (afterCount > 0) {
                        lessButton.setEnabled(true);

                        if (afterCount > item.getMaxProNum()) {
                            item.setNum(item.getMaxProNum());
                            EventBus.getDefault().post(new InputAgentReplenishmentEvent(item.getMaxProNum() - beforeCount));
                        } else {
                            item.setNum(afterCount);
                            EventBus.getDefault().post(new InputAgentReplenishmentEvent(afterCount - beforeCount));
                        }
                    } else {
                        item.setNum(0);
                        lessButton.setEnabled(false);
                        EventBus.getDefault().post(new InputAgentReplenishmentEvent(0 - beforeCount));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)) {
                        int count = Integer.valueOf(s.toString().trim());
                        if (count > item.getMaxProNum()) {
                            // Detaching the watcher lets the text be rewritten to the maximum
                            // without firing the callbacks again, so no second delta is posted for
                            // the correction.
                            groupCountEt.removeTextChangedListener(this);
                            s.clear();
                            s.append(String.valueOf(item.getMaxProNum()));
                            groupCountEt.addTextChangedListener(this);
                        }
                    }
                }
            };
            groupCountEt.addTextChangedListener(textWatcher);
            item.setTextWatcher(textWatcher);
        }

        // Minus and plus taps go to the delegate's OnItemChildClickListener.
        helper.addOnClickListener(R.id.btn_less_purchase);
        helper.addOnClickListener(R.id.btn_add_purchase);
    }
}

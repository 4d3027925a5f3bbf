/*
 * Binds each BatteryGroupSet to a row showing its voltage and capacity, its maximum count and an
 * editable count field whose decrease button is disabled at zero. A TextWatcher, attached once per
 * item, writes each edit into the item's num, clamped to getMaxProNum. It also posts an
 * InputNetworkReplenishmentEvent with the change from the previous value, so a listener can keep a
 * running total. The watcher and an attached flag are kept on the item, so the owner can detach it
 * when the row is recycled.
 */
package com.xy.app.agent.replenishment;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xy.app.agent.R;
import com.xy.app.agent.event.InputNetworkReplenishmentEvent;
import com.xy.basebusiness.domain.BatteryGroupSet;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BatteryReplenishmentAdapter extends BaseQuickAdapter<BatteryGroupSet, BaseViewHolder> {
    /**
     * Old and new counts parsed by the latest watcher callbacks. Every row's watcher shares them,
     * which holds up because beforeTextChanged and onTextChanged run back to back for one edit.
     */
    private int beforeCount;
    private int afterCount;

    public BatteryReplenishmentAdapter(@LayoutRes int layoutResId, @Nullable List<BatteryGroupSet> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BatteryGroupSet item) {
        helper.setText(R.id.text_spec, item.getVoltage() + "V | " + item.getElectricity() + "AH");
        helper.setText(R.id.text_max_battery_group_num, item.getMaxProNum() + "");
        final EditText groupCountEt = helper.getView(R.id.et_battery_group_count);
        final Button lessButton = helper.getView(R.id.btn_less_purchase);
        if (item.getNum() == 0) {
            lessButton.setEnabled(false);
            groupCountEt.setText("");
        } else {
            lessButton.setEnabled(true);
            groupCountEt.setText(String.valueOf(item.getNum()));
        }

        // The flag lives on the item, so the watcher is added once until the flag is cleared on
        // recycling. Without it, each rebind would stack another watcher and post every change
        // several times.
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
                    if (afterCount > 0) {
                        lessButton.setEnabled(true);
                        // Values above the maximum are stored as the maximum and the delta is
                        // taken from it: with max 10, going from "1" to "12" stores 10 and posts
                        // 10 - 1 = 9.
                        if (afterCount > item.getMaxProNum()) {
                            item.setNum(item.getMaxProNum());
                            EventBus.getDefault().post(new InputNetworkReplenishmentEvent(item.getMaxProNum() - beforeCount));
                        } else {
                            item.setNum(afterCount);
                            EventBus.getDefault().post(new InputNetworkReplenishmentEvent(afterCount - beforeCount));
                        }
                    } else {
                        item.setNum(0);
                        lessButton.setEnabled(false);
                        // Empty or zero text stores 0 and posts minus the old value, e.g. "4" to
                        // "" posts -4.
                        EventBus.getDefault().post(new InputNetworkReplenishmentEvent(0 - beforeCount));

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s)) {
                        int count = Integer.valueOf(s.toString().trim());
                        if (count > item.getMaxProNum()) {
                            // The watcher is detached while the text is rewritten to the maximum,
                            // or the rewrite would re-enter it and post a second delta;
                            // onTextChanged has already recorded the clamped value.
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

        helper.addOnClickListener(R.id.btn_less_purchase);
        helper.addOnClickListener(R.id.btn_add_purchase);

    }


}

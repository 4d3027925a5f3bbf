/*
 * Opens a screen from a fixed layout and, on init, shows a confirmation dialog titled with the
 * recycled-battery total. A second helper builds a time picker that prints the chosen date, but
 * init runs only the dialog.
 */
package com.xy.app.agent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.xy.baselibrary.delegate.NormalDelegate;
import com.xy.baselibrary.util.DateUtil;

import java.util.Calendar;
import java.util.Date;

public class TestDelegate extends NormalDelegate {
    @Override
    public Object setLayout() {
        return R.layout.agent_delegate_test;
    }

    @Override
    public void init(Bundle savedInstanceState, View rootView) {
        testRecycleDialog();
    }

    private void testTimePickerView() {
        // The listener formats the picked date with DateUtil and prints it to standard output;
        // nothing else receives the value.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                System.out.println(DateUtil.dateToStr(date));
            }
        })
                .setTitleText("预计送达时间")
                .build();
        pvTime.setDate(Calendar.getInstance());//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
        pvTime.show();
    }

    private void testRecycleDialog() {
        // The layout is inflated with no parent, so the dialog owns the view. The two count fields
        // are looked up from this view, not from the delegate's root view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recycle, null);
        TextView text_user_disused_battery_num = view.findViewById(R.id.text_user_disused_battery_num);
        TextView text_platform_disused_battery_num = view.findViewById(R.id.text_platform_disused_battery_num);
        // The second argument of customView wraps the custom view in a scroll container, so a tall
        // layout still fits inside the dialog.
        new MaterialDialog.Builder(getContext())
                .title("回收电池总计")
                .customView(view, true)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // The positive callback takes no action, so pressing the button only closes
                    // the dialog through the builder's default dismissal.
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .negativeText("取消")
                .show();
    }
}

// Stand-in for Android-PickerView's TimePickerView: only the members this program calls.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * A year-month-day picker in a dialog. The time of day of the picked date is that of the date set
 * with setDate (now by default), kept within the range.
 */
public class TimePickerView {

    private final OnTimeSelectListener mListener;

    private final Calendar mStartDate;

    private final Calendar mEndDate;

    private final Calendar mDate = Calendar.getInstance();

    private final DatePicker mDatePicker;

    private final AlertDialog mDialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, String title,
                          Calendar startDate, Calendar endDate) {
        mListener = listener;
        mStartDate = startDate;
        mEndDate = endDate;
        // The library draws its own wheel views, but this stub shows a platform DatePicker inside
        // an AlertDialog.
        mDatePicker = new DatePicker(context);
        if (startDate != null) {
            mDatePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            mDatePicker.setMaxDate(endDate.getTimeInMillis());
        }
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(mDatePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnData();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        setDate(mDate);
    }

    /**
     * Sets the date the picker opens on.
     */
    public void setDate(Calendar date) {
        mDate.setTimeInMillis(date.getTimeInMillis());
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        mDialog.show();
    }

    private void returnData() {
        Calendar picked = (Calendar) mDate.clone();
        picked.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        if (mStartDate != null && picked.before(mStartDate)) {
            picked.setTimeInMillis(mStartDate.getTimeInMillis());
        }
        if (mEndDate != null && picked.after(mEndDate)) {
            picked.setTimeInMillis(mEndDate.getTimeInMillis());
        }
        if (mListener != null) {
            mListener.onTimeSelect(picked.getTime(), null);
        }
    }
}

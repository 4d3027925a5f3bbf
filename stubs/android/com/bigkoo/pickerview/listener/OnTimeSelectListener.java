// Stand-in for Android-PickerView's OnTimeSelectListener: only the members this program calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    /**
     * Called when the user confirms a time; v is the view the picker was shown for, null if none.
     */
    void onTimeSelect(Date date, View v);
}

/*
 * Callback for a text-view check that reports either an empty view or success.
 */
package com.xy.app.network.base.validate;

import android.widget.TextView;

public interface ValidateTextViewListener {
    void onTextViewIsNull(TextView view);

    void onSuccess();
}

/*
 * Shows an update prompt with the user count, the version and scrollable release notes, built from
 * the dialog_update layout in the constructor. Callers fill the texts through the setters and may
 * register an EventCallback. A click on the update button dismisses the dialog and then notifies
 * the callback, while the cancel icon only dismisses it. The dialog ignores back presses and
 * outside touches, so its two buttons are the only ways for the user to close it.
 */
package com.xy.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.baselibrary.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * 用户人数
     */
    private TextView mUserAmountTxt;

    /**
     * 版本号显示
     */
    private TextView mVersionTxt;

    /**
     * 内容显示
     */
    private TextView mContentTxt;

    /**
     * 更新 Button
     */
    private TextView mUpdateBtn;

    /**
     * 取消 Button
     */
    private ImageView mCancelBtn;

    /**
     * 事件回调
     */
    private EventCallback mCallback;

    public UpdateDialog(@NonNull Context context) {
        this(context, R.style.update_dialog);
    }

    public UpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        init();
    }

    private void init() {
        Window window = getWindow();
        // The content view has to be set before the findViewById calls below, or they find no
        // views.
        window.setContentView(R.layout.dialog_update);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mUserAmountTxt = findViewById(R.id.user_amount_txt);
        mVersionTxt = findViewById(R.id.version_txt);
        mContentTxt = findViewById(R.id.content_txt);
        mUpdateBtn = findViewById(R.id.update_btn);
        mCancelBtn = findViewById(R.id.cancel_btn);

        // Makes the content text scroll when it is longer than its view.
        mContentTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        mUpdateBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Optional; with no callback set, the update button only dismisses the dialog.
     */
    public void setEventCallback(EventCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersion(String version) {
        mVersionTxt.setText(version);
    }

    /**
     * 设置用户人数
     *
     * @param userAmount 用户人数
     */
    public void setUserAmount(String userAmount) {
        mUserAmountTxt.setText(userAmount);
    }

    /**
     * 设置更新内容
     *
     * @param content 更新内容
     */
    public void setContent(String content) {
        mContentTxt.setText(content);
    }

    /**
     * 控制取消按钮的显示和隐藏
     *
     * @param isForceUpdate 是否是强制更新
     */
    public void setCancelBtnVisibility(boolean isForceUpdate) {
        // Pass true for a forced update; because the dialog is not cancelable, hiding the icon
        // leaves updating as the only way out.
        if (isForceUpdate) {
            mCancelBtn.setVisibility(View.GONE);
        } else {
            mCancelBtn.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // 库模块中的资源ID不是常量，不能用于switch
        int id = v.getId();
        if (id == R.id.update_btn) {
            // Dismisses first, so the callback runs with the dialog already closed.
            dismiss();
            if (mCallback != null) {
                mCallback.onClickUpdateBtn();
            }
        } else if (id == R.id.cancel_btn) {
            dismiss();
        }
    }

    public interface EventCallback {
        void onClickUpdateBtn();
    }
}

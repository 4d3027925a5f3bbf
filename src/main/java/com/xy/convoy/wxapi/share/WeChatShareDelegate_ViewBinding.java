/*
 * Wires WeChatShareDelegate's two buttons to its click methods, found in the given root view, and
 * removes that wiring in unbind.
 */
package com.xy.convoy.wxapi.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xy.convoy.R;

public class WeChatShareDelegate_ViewBinding implements Unbinder {

    private WeChatShareDelegate target;
    private View startWechatView;
    private View shareTextView;

    @UiThread
    public WeChatShareDelegate_ViewBinding(final WeChatShareDelegate target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source; the description names the bound
        // method in that error.
        View view = Utils.findRequiredView(source, R.id.btn_start_wechat, "method 'onClickStartBtn'");
        startWechatView = view;
        // The debouncing listener drops clicks that come right after an accepted one, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartBtn();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share_text, "method 'onClickShareText'");
        shareTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShareText();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws because the first cleared target; removing listeners and nulling
        // fields lets go of the delegate and its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        startWechatView.setOnClickListener(null);
        startWechatView = null;
        shareTextView.setOnClickListener(null);
        shareTextView = null;
    }
}

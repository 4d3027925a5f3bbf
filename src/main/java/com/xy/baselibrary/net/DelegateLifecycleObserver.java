/*
 * Ties a request to an Activity or Fragment lifecycle: once added as an observer, it cancels the
 * wrapped call when its owner stops.
 */
package com.xy.baselibrary.net;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * 使RestClient的执行和生命周期想关联在一起
 */
public class DelegateLifecycleObserver implements LifecycleObserver {

    /**
     * 装饰的call
     */
    private CallDecorator mCallDecorator;

    public DelegateLifecycleObserver(CallDecorator callDecorator) {
        mCallDecorator = callDecorator;
    }

    /**
     * 在Activity/Fragment执行了 onStop方法之后，会调用此方法，从而取消网络请求
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // Cancels only a call that has started and has not yet been marked finished.
        if (mCallDecorator != null && mCallDecorator.isExecuted() && !mCallDecorator.isRequestEnd()) {
            mCallDecorator.cancel();
        }
    }

}

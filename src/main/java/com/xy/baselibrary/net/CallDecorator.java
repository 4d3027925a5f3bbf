/*
 * Wraps a Retrofit Call and passes execute, enqueue, cancel, clone and the status queries straight
 * to it. It adds one flag, mIsRequestEnd, so that lifecycle handling can tell whether a started
 * request is still in flight.
 */
package com.xy.baselibrary.net;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 对于Call进行装饰
 */
public class CallDecorator<T> {

    /**
     * 原有的Call
     */
    private Call<T> mCall;

    /**
     * 请求是否完成
     */
    private boolean mIsRequestEnd;

    public CallDecorator(@NonNull Call<T> call) {
        mCall = call;
    }

    public Response<T> execute() throws IOException {
        return mCall.execute();
    }

    public void enqueue(Callback<T> callback) {
        mCall.enqueue(callback);
    }

    public boolean isExecuted() {
        return mCall.isExecuted();
    }

    public void cancel() {
        mCall.cancel();
    }

    public boolean isCanceled() {
        return mCall.isCanceled();
    }

    @Override
    public Call<T> clone() {
        return mCall.clone();
    }

    public Request request() {
        return mCall.request();
    }

    public boolean isRequestEnd() {
        return mIsRequestEnd;
    }

    /**
     * Package-private, so only this package changes the flag; RestClient sets it to false just
     * before enqueueing.
     */
    void setRequestEnd(boolean requestEnd) {
        mIsRequestEnd = requestEnd;
    }
}

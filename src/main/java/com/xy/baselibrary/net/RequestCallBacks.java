package com.xy.baselibrary.net;

import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.loader.NetworkLoader;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.net.callback.ISuccess;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a RestClient response to the caller's callbacks: a 2xx body to ISuccess, another status
 * to IError, no response to IFailure. Retrofit delivers it on the main thread.
 */
public class RequestCallBacks implements Callback<String> {

    private final IRequest mIRequest;

    private final ISuccess mISuccess;

    private final IFailure mIFailure;

    private final IError mIError;

    private final NetworkLoader mNetworkLoader;

    private final CallDecorator<String> mCallDecorator;

    private final BaseDelegate mBaseDelegate;

    public RequestCallBacks(IRequest iRequest, ISuccess iSuccess, IFailure iFailure, IError iError,
                            NetworkLoader networkLoader, CallDecorator<String> callDecorator,
                            BaseDelegate baseDelegate) {
        mIRequest = iRequest;
        mISuccess = iSuccess;
        mIFailure = iFailure;
        mIError = iError;
        mNetworkLoader = networkLoader;
        mCallDecorator = callDecorator;
        mBaseDelegate = baseDelegate;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        onEnd();
        try {
            if (isDelegateGone()) {
                return;
            }
            if (response.isSuccessful()) {
                if (mISuccess != null && response.body() != null) {
                    mISuccess.onSuccess(response.body(), mBaseDelegate);
                }
            } else if (mIError != null) {
                mIError.onError(response.code(), response.message());
            }
        } finally {
            onRequestEnd();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        onEnd();
        try {
            // A call cancelled by DelegateLifecycleObserver also arrives here, as "Canceled".
            if (!isDelegateGone() && mIFailure != null) {
                mIFailure.onFailure(t);
            }
        } finally {
            onRequestEnd();
        }
    }

    /**
     * Marks the call ended, so ON_STOP no longer cancels it, and hides the loader.
     */
    private void onEnd() {
        if (mCallDecorator != null) {
            mCallDecorator.setRequestEnd(true);
        }
        if (mNetworkLoader != null) {
            mNetworkLoader.stopLoading();
        }
    }

    /**
     * IRequest hears the end even when the delegate is gone, so state kept outside it is reset.
     */
    private void onRequestEnd() {
        if (mIRequest != null) {
            mIRequest.onRequestEnd();
        }
    }

    /**
     * A request made for a delegate that is no longer attached gets no result callbacks: they
     * would touch a screen that no longer exists.
     */
    private boolean isDelegateGone() {
        return mBaseDelegate != null && !mBaseDelegate.isAdded();
    }
}

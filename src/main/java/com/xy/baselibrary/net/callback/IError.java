package com.xy.baselibrary.net.callback;

/**
 * Called for a response whose HTTP status is not 2xx.
 */
public interface IError {

    void onError(int code, String msg);
}

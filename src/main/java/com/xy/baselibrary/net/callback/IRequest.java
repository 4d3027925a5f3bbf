package com.xy.baselibrary.net.callback;

/**
 * Tells when a request starts and when it has ended, whatever its outcome.
 */
public interface IRequest {

    void onRequestStart();

    void onRequestEnd();
}

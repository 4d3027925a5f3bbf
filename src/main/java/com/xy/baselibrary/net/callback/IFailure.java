package com.xy.baselibrary.net.callback;

/**
 * Called when no response arrived: no connection, a timeout, a cancelled call or a local error.
 */
public interface IFailure {

    void onFailure(Throwable t);
}

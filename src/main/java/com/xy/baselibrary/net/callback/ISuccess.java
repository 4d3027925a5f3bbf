package com.xy.baselibrary.net.callback;

import com.xy.baselibrary.delegate.BaseDelegate;

/**
 * Called with the body of a 2xx response.
 */
public interface ISuccess {

    /**
     * @param response the response body as text (for a download, the saved file's path)
     * @param delegate the delegate the request was made for, or null when none was given
     */
    void onSuccess(String response, BaseDelegate delegate);
}

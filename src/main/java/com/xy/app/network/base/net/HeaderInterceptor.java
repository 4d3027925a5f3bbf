/*
 * Adds the current user's token as the Authorization header of each outgoing OkHttp request, and
 * passes the request on unchanged when there is no token. The token is read from UserManager on
 * every call, so a login or logout takes effect from the next request on.
 */
package com.xy.app.network.base.net;

import android.text.TextUtils;

import com.xy.app.network.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加接口header的token
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String token = UserManager.getInstance().getToken();
        Response response;
        // A null or empty token means no Authorization header at all, rather than an empty one.
        if (!TextUtils.isEmpty(token)) {
            Request request = originalRequest.newBuilder()
                    .header("Authorization", UserManager.getInstance().getToken())
                    .method(originalRequest.method(), originalRequest.body())
                    .build();
            response = chain.proceed(request);
        } else {
            response = chain.proceed(originalRequest);
        }
        return response;
    }
}

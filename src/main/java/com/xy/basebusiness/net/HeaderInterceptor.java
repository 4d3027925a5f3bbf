/*
 * Adds the saved login token as the "Authorization" header to each outgoing OkHttp request when
 * one exists, and passes the request on unchanged otherwise; the token is read from UserManager's
 * preferences on every call.
 */
package com.xy.basebusiness.net;

import android.text.TextUtils;

import com.xy.basebusiness.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response;
        String token = UserManager.getInstance().getToken();
        // getToken returns an empty string when nothing is saved, so requests made while logged
        // out carry no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            //设置头信息
            response = chain.proceed(request.newBuilder()
                    .header("Authorization", UserManager.getInstance().getToken())//token
                    .method(request.method(), request.body())
                    .build());
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}

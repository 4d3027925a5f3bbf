/*
 * OkHttp interceptor that adds the stored user token as the Authorization header on every outgoing
 * request when a token exists.
 */
package com.xy.app.platform.net;

import android.text.TextUtils;

import com.xy.basebusiness.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();
        String token = UserManager.getInstance().getToken();

        Request.Builder requestBuilder;
        // A null or empty token skips the header and sends the request unchanged.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder = original.newBuilder()
                    .header("Authorization", UserManager.getInstance().getToken())
                    .method(original.method(), original.body());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
        return chain.proceed(original);
    }
}

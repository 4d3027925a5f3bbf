/*
 * Adds the stored user token as the Authorization header on each OkHttp request when a token
 * exists, and passes the request on unchanged when there is none.
 */
package com.xy.app.agent.net;

import android.text.TextUtils;

import com.xy.basebusiness.user.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();

        Response response;

        final String token = UserManager.getInstance().getToken();

        // TextUtils.isEmpty treats null and "" alike, so a logged-out user sends no Authorization
        // header.
        if (!TextUtils.isEmpty(token)) {

            // header() replaces any Authorization value the request already carried.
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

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

        Request request2;
        Request request1 =chain.request();
        Response response;
        String token = UserManager.getInstance().getToken();
        // With an empty token the request goes out untouched. Otherwise header() replaces any
        // existing Authorization value with the raw stored token.
        if (!TextUtils.isEmpty(token)) {
            //设置头信息
            Request.Builder requestBuilder = request1.newBuilder()
                    .header("Authorization", UserManager.getInstance().getToken())//token
                    .method(request1.method(), request1.body());
            request2 = requestBuilder.build();
            response = chain.proceed(request2);
        } else {
            response = chain.proceed(request1);
        }
        return response;
    }
}

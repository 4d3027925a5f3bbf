/*
 * Process-wide startup: ARouter is initialized first. The shared Global network setup is then
 * configured once, with the API host, certificate resource and hostname from BuildConfig and two
 * interceptors, and is finished by configure().
 */
package com.xy.app.platform;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xy.app.platform.net.HeaderInterceptor;
import com.xy.baselibrary.app.Global;

import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(BaseApplication.this);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain but logs nothing. It is added
        // before HeaderInterceptor.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        Global.init(BaseApplication.this)
                .withApiHost(BuildConfig.API_HOST)
                .withInterceptor(httpLoggingInterceptor)
                .withInterceptor(new HeaderInterceptor())
                .withCertificateRes(BuildConfig.certificateResId)
                .withHostname(BuildConfig.HOSTNAME)
                .configure();
    }
}

/*
 * Sets up process-wide services when the application starts. It initializes the router first, then
 * passes the API host, two interceptors, a certificate resource and a hostname to the shared
 * Global configuration.
 */
package com.xy.app.agent;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xy.app.agent.net.HeaderInterceptor;
import com.xy.baselibrary.app.Global;

import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Debug builds log request and response headers only, and other builds log nothing;
        // BuildConfig.DEBUG is false in this build, so logging is off.
        interceptor.setLevel(BuildConfig.DEBUG ?
                HttpLoggingInterceptor.Level.HEADERS :
                HttpLoggingInterceptor.Level.NONE);
        // The settings are chained on one builder, and configure() ends the chain after every
        // value has been supplied.
        Global.init(this)
                .withApiHost(BuildConfig.API_HOST)
                .withInterceptor(interceptor)
                .withInterceptor(new HeaderInterceptor())
                .withCertificateRes(BuildConfig.certificateResId)
                .withHostname(BuildConfig.HOSTNAME)
                .configure();

    }
}

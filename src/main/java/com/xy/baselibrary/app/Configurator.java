package com.xy.baselibrary.app;

import android.content.Context;
import android.support.annotation.RawRes;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;

/**
 * Collects the base library's settings, one per {@link ConfigKeys} entry. The chain ends with
 * {@link #configure()}, after which the settings can be read.
 */
public class Configurator {

    private final HashMap<ConfigKeys, Object> mConfigs = new HashMap<>();

    /**
     * OkHttp interceptors, kept in the order they were added.
     */
    private final ArrayList<Interceptor> mInterceptors = new ArrayList<>();

    Configurator(Context applicationContext) {
        mConfigs.put(ConfigKeys.APPLICATION_CONTEXT, applicationContext);
        mConfigs.put(ConfigKeys.INTERCEPTOR, mInterceptors);
        mConfigs.put(ConfigKeys.CONFIG_READY, false);
    }

    /**
     * Base URL of every relative request path.
     */
    public final Configurator withApiHost(String host) {
        mConfigs.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public final Configurator withInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
        return this;
    }

    /**
     * Raw resource holding the server's certificate (X.509, PEM or DER). It becomes the only
     * certificate HTTPS trusts.
     */
    public final Configurator withCertificateRes(@RawRes int certificateRes) {
        mConfigs.put(ConfigKeys.CERTIFICATE, certificateRes);
        return this;
    }

    /**
     * The one host name HTTPS connections accept.
     */
    public final Configurator withHostname(String hostname) {
        mConfigs.put(ConfigKeys.HOSTNAME, hostname);
        return this;
    }

    public final void configure() {
        mConfigs.put(ConfigKeys.CONFIG_READY, true);
    }

    final Context getApplicationContext() {
        return (Context) mConfigs.get(ConfigKeys.APPLICATION_CONTEXT);
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(ConfigKeys key) {
        if (!(Boolean) mConfigs.get(ConfigKeys.CONFIG_READY)) {
            throw new IllegalStateException("Configuration is not ready, call configure()");
        }
        return (T) mConfigs.get(key);
    }
}

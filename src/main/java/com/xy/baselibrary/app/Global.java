package com.xy.baselibrary.app;

import android.content.Context;

/**
 * Entry point of the base library's configuration. The application sets it up once in onCreate
 * through {@link #init(Context)}, and the library reads it from anywhere.
 */
public final class Global {

    private static Configurator sConfigurator;

    private Global() {
    }

    /**
     * Starts a new configuration for the given application. Settings made after an earlier init
     * are dropped, so each Application instance gets its own.
     */
    public static Configurator init(Context context) {
        sConfigurator = new Configurator(context.getApplicationContext());
        return sConfigurator;
    }

    /**
     * The configuration made by the last init. Throws if init has not run.
     */
    public static Configurator getConfigurator() {
        if (sConfigurator == null) {
            throw new IllegalStateException("Global.init(Context) has not been called");
        }
        return sConfigurator;
    }

    /**
     * Reads a setting. Throws until configure() has been called; a setting never made is null.
     */
    public static <T> T getConfiguration(ConfigKeys key) {
        return getConfigurator().getConfiguration(key);
    }

    /**
     * The application's context, available as soon as init has run.
     */
    public static Context getApplicationContext() {
        return getConfigurator().getApplicationContext();
    }
}

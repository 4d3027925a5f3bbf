package com.xy.server;

/**
 * JVM-wide slots for the running server. Robolectric loads test classes once per sandbox, so
 * BackendServer reaches these fields through the system class loader's copy of this class; the
 * values are JDK types, which every class loader shares.
 */
public final class ServerHolder {

    /** The bound com.sun.net.httpserver.HttpsServer, or null before the first start. */
    public static volatile Object server;

    /** The com.sun.net.httpserver.HttpHandler of the latest start, which answers every request. */
    public static volatile Object handler;

    private ServerHolder() {
    }
}

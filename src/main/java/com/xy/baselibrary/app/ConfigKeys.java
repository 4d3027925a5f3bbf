/*
 * Enumerates keys for library configuration entries such as the API host, certificate, hostname
 * and interceptor.
 */
package com.xy.baselibrary.app;

public enum ConfigKeys {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    CERTIFICATE,
    HOSTNAME,
    INTERCEPTOR
}

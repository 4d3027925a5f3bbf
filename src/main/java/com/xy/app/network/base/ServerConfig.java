/*
 * Holds the server's single HTTPS host address as a compile-time string constant.
 */
package com.xy.app.network.base;

public class ServerConfig {

    public static final String API_HOST = "https://admin.server.example";
}

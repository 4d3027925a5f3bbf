package com.xy.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend the program talks to: HTTPS on port 443 of the loopback address the hosts file
 * gives service.example (127.0.0.1 in stubs/server/hosts), for service.example and
 * admin.service.example (the JVM maps both names here through -Djdk.net.hosts.file=
 * stubs/server/hosts), with the certificate the program pins.
 *
 * <p>Tests call start() and then reset() for a fresh store. One server is bound per JVM; each
 * class loader that calls start() (Robolectric makes one per sandbox) puts its own routes and
 * store behind it, and the latest one answers.
 */
public final class BackendServer {

    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    private static final int PORT = 443;

    private static Router sRouter;

    private BackendServer() {
    }

    /** The endpoint groups; each part adds its class here with one line. */
    private static Router routes() {
        Router router = new Router();
        CommonEndpoints.register(router);
        AgentOrderEndpoints.register(router);
        PlatformEndpoints.register(router);
        AgentEndpoints.register(router);
        NetworkOrderEndpoints.register(router);
        NetworkEndpoints.register(router);
        NetworkLeaseEndpoints.register(router);
        return router;
    }

    /** Binds the server if no earlier start in this JVM did, and puts this loader's routes behind it. */
    public static synchronized void start() {
        if (sRouter == null) {
            sRouter = routes();
            sRouter.store = new Store(new File(dir(), "seed.json"));
        }
        try {
            Class<?> holder = holderClass();
            final Field handler = holder.getField("handler");
            Field server = holder.getField("server");
            synchronized (holder) {
                handler.set(null, sRouter);
                if (server.get(null) == null) {
                    server.set(null, bind(exchange -> {
                        try {
                            ((HttpHandler) handler.get(null)).handle(exchange);
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Reloads the store from seed.json, dropping tokens, SMS codes and every change. */
    public static synchronized void reset() {
        start();
        sRouter.store = new Store(new File(dir(), "seed.json"));
    }

    /** The store answering requests now. Lock on it when changing it while the program runs. */
    public static synchronized Store store() {
        start();
        return sRouter.store;
    }

    /** The stubs/server folder, found from the working directory. */
    static File dir() {
        for (String candidate : new String[]{"stubs/server", "../stubs/server"}) {
            File dir = new File(candidate);
            if (new File(dir, "seed.json").isFile()) {
                return dir.getAbsoluteFile();
            }
        }
        throw new IllegalStateException("stubs/server not found from " + new File("").getAbsolutePath());
    }

    /** The system class loader's ServerHolder, shared by all sandboxes; else this loader's. */
    private static Class<?> holderClass() {
        try {
            return Class.forName(ServerHolder.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return ServerHolder.class;
        }
    }

    private static HttpsServer bind(HttpHandler handler) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
            keyStore.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);

        final HttpsServer server = HttpsServer.create(
                new InetSocketAddress(InetAddress.getByName("service.example"), PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server, so
        // a daemon starter keeps the server from holding the JVM open.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return server;
    }
}

/*
 * Hands out one shared Retrofit service built from the configuration Global currently holds.
 * getRestService compares that configuration with the one the cached service came from and
 * rebuilds on any change. The rebuild runs createRetrofit, which asks createOkHttpClient for the
 * HTTP client, which asks createTrustManager when a certificate is configured. The two static
 * fields change together inside a synchronized method, so concurrent callers never see a service
 * paired with the wrong configuration.
 */
package com.xy.baselibrary.net;

import android.content.Context;

import com.xy.baselibrary.app.ConfigKeys;
import com.xy.baselibrary.app.Configurator;
import com.xy.baselibrary.app.Global;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit service from the configuration in Global: the API host as base URL, the
 * configured interceptors in order, and HTTPS that trusts only the configured certificate and
 * accepts only the configured host name.
 */
public final class RestCreator {

    /**
     * The configuration the service was built from. A new Global.init (a new Application) gets a
     * new service.
     */
    private static Configurator sConfigurator;

    private static RestService sRestService;

    private RestCreator() {
    }

    public static synchronized RestService getRestService() {
        Configurator configurator = Global.getConfigurator();
        // The comparison is by identity: an equal but separate Configurator still forces a
        // rebuild, so each Global.init gets a fresh client with its own interceptors and
        // certificate.
        if (sRestService == null || sConfigurator != configurator) {
            sRestService = createRetrofit().create(RestService.class);
            // Recorded only after create succeeds, so a failed build leaves the old pair in place
            // and the next call tries again.
            sConfigurator = configurator;
        }
        return sRestService;
    }

    private static Retrofit createRetrofit() {
        // Retrofit's baseUrl rejects a null or unparsable host and, for a host with a path,
        // requires a trailing slash, so a bad API_HOST fails here on first use.
        String apiHost = Global.getConfiguration(ConfigKeys.API_HOST);
        return new Retrofit.Builder()
                .baseUrl(apiHost)
                .client(createOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Each interceptor is added as an application interceptor in list order, so the first in
        // the list sees the request first and the response last.
        List<Interceptor> interceptors = Global.getConfiguration(ConfigKeys.INTERCEPTOR);
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // Without a certificate or host name the platform's defaults apply.
        Integer certificateRes = Global.getConfiguration(ConfigKeys.CERTIFICATE);
        if (certificateRes != null) {
            // Called outside the try, so a missing or unreadable certificate surfaces as its own
            // IllegalStateException rather than the TLS one below.
            X509TrustManager trustManager = createTrustManager(certificateRes);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers and a null SecureRandom select the platform defaults, so only
                // the server check is customised and no client certificate is offered.
                sslContext.init(null, new TrustManager[]{trustManager}, null);
                // Passing the same trust manager lets OkHttp clean certificate chains with the
                // pinned certificate instead of probing the platform.
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS setup failed", e);
            }
        }

        final String hostname = Global.getConfiguration(ConfigKeys.HOSTNAME);
        if (hostname != null) {
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String host, SSLSession session) {
                    // Both checks must pass: the name must equal the configured one, ignoring
                    // case, and the certificate must still match it by the usual rules. Any other
                    // host, even one given as a full URL, fails the handshake.
                    return hostname.equalsIgnoreCase(host)
                            && OkHostnameVerifier.INSTANCE.verify(host, session);
                }
            });
        }

        return builder.build();
    }

    /**
     * A trust manager whose only trusted certificate is the one in the raw resource (X.509, PEM
     * or DER).
     */
    private static X509TrustManager createTrustManager(int certificateRes) {
        // Needs Global to hold the application context, that is, Global.init must have run before
        // the first HTTPS client is built.
        Context context = Global.getApplicationContext();
        // Try-with-resources closes the resource stream on every path, including the exceptions
        // below.
        try (InputStream in = context.getResources().openRawResource(certificateRes)) {
            // Only the first certificate in the resource is read; any further ones in the same
            // file are ignored.
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store; without it setCertificateEntry throws
            // because the store is uninitialised.
            keyStore.load(null, null);
            // The alias is only a label inside this private store and has no effect on matching.
            keyStore.setCertificateEntry("server", certificate);

            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            // This IllegalStateException is neither a GeneralSecurityException nor an IOException,
            // so it passes the catch below unchanged.
            throw new IllegalStateException("No X509TrustManager");
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Can't read the certificate resource", e);
        }
    }
}

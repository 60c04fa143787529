/*
 * Singleton that posts JSON bodies asynchronously. Each sendJson call picks a client by URL: for
 * the GCKOEM host it builds a new client whose TLS trust comes from a certificate asset through
 * SslContextFactory, and otherwise it reuses one cached default client. Both clients use 20-second
 * connect and read timeouts, a pool of up to 8 idle connections kept 15 seconds, and full body
 * logging. The chosen client is stored in the shared client field, which every call overwrites.
 */
package com.garvidor.wear.watch.utls;

import android.util.Log;

import com.garvidor.wear.watch.AppApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class SecureHttpClient {

    private static final int TIMEOUT_SECONDS = 20;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    private static final String ESIM_HOST = "esim.wo.cn";
    private static final String GCKOEM_HOST = "gckoem.stg.ondemandconnectivity.com";
    private static SecureHttpClient instance;
    private OkHttpClient client = null;
    private OkHttpClient defaultClient = null;
    /**
     * Holds the most recently opened certificate asset; opening a new one first closes the
     * previous stream.
     */
    private InputStream certStream = null;

    private SecureHttpClient() {
        client = createDefaultClient();
    }

    /**
     * Returns a socket factory built on TrustAllManager, or null if the SSLContext cannot be
     * obtained or initialized.
     */
    private javax.net.ssl.SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{new TrustAllManager()}, new SecureRandom());

            return sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Accepts every certificate chain without checking it.
    public  class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array rather than null, since X509TrustManager requires a non-null result.
            return new X509Certificate[0];
        }
    }

    private OkHttpClient createClientFromAsset(String assetName) {
        // On IOException the error is only printed and certStream keeps whatever it held before,
        // which is then passed on to SslContextFactory.
        try {
            if (certStream != null) {
                certStream.close();
            }
            certStream = AppApplication.getContext().getAssets().open(assetName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SslContextFactory.SslContextHolder sslParams = SslContextFactory.createWithCertificates(certStream);

        // A fresh client is built on every call for this host, so it shares no connection pool
        // with the default client or with earlier calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .sslSocketFactory(sslParams.socketFactory, sslParams.trustManager)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .build();

        return client;
    }

    /**
     * Request.Builder.headers replaces any headers already set on the builder, so these become the
     * request's full explicit header set.
     */
    private Headers defaultHeaders() {
        Headers.Builder  builder = new Headers.Builder();
        builder.add("connection", "Keep-Alive");
        builder.add("proxy-connection", "Keep-Alive");
        return builder.build();
    }

    private OkHttpClient createDefaultClient() {
        // Built once and then reused, so all requests to other hosts share one connection pool.
        if (defaultClient == null) {
            defaultClient = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                    .build();
        }
        return defaultClient;
    }

    /**
     * The second null check inside the lock ensures that concurrent first callers construct only
     * one instance.
     */
    public static SecureHttpClient getInstance() {
        if (instance == null) {
            synchronized (SecureHttpClient.class) {
                if (instance == null) {
                    instance = new SecureHttpClient();
                }
            }
        }
        return instance;
    }

    public void sendJson(String url, String json, Callback cb) {
        // The choice is a substring match on the whole URL, so any URL containing the host name,
        // even in its query string, selects the asset-backed client.
        client = url.contains(GCKOEM_HOST) ? createClientFromAsset("gsmatest.cer") : createDefaultClient();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .headers(defaultHeaders())
                .build();
        // Logs through Log.i directly, so the body appears whatever the debuggable flag.
        Log.i("Constraints", "send request: " + json);
        client.newCall(request).enqueue(cb);
    }

}

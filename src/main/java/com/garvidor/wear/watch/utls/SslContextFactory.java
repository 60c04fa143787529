/*
 * Builds TLS socket factories paired with the X509 trust manager they use, and returns both in an
 * SslContextHolder. Every public factory leads to buildContext, which loads optional client keys
 * from a BKS key store and optional trusted certificates into an in-memory key store. It picks the
 * trust manager in order: the one passed in, else the first X509 manager from the supplied
 * certificates, else the platform default. The two static fields pass certificate and hostname
 * checks on to the platform defaults.
 */
package com.garvidor.wear.watch.utls;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslContextFactory {
    /**
     * Every check is handed to the platform default trust manager, so chains are accepted exactly
     * as the system trust store would accept them.
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {

        // Looked up again on each call rather than cached; a missing algorithm or missing X509
        // manager surfaces as CertificateException, the type the check methods may throw.
        private X509TrustManager platformManager() throws CertificateException {
            try {
                X509TrustManager manager = loadDefaultTrustManager();
                if (manager == null) {
                    throw new CertificateException("No X509TrustManager available");
                }
                return manager;
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            platformManager().checkServerTrusted(chain, authType);
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // This method cannot throw CertificateException, so a failed lookup reports no
            // accepted issuers instead.
            try {
                return platformManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    };

    public static HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Hostname matching is left entirely to HttpsURLConnection's default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static SslContextHolder createDefault() {
        // The empty certificate array makes loadTrustManagers return null, so the platform trust
        // manager is chosen.
        return buildContext(null, null, null, new InputStream[0]);
    }

    /**
     * The certificates varargs is left out, so it arrives as an empty array and the given trust
     * manager is used unless it is null.
     */
    public static SslContextHolder createWithTrustManager(X509TrustManager trustManager) {
        return buildContext(trustManager, null, null);
    }

    public static SslContextHolder createWithTrustManager(InputStream bks, String keypwd, X509TrustManager trustManager) {
        return buildContext(trustManager, bks, keypwd);
    }

    /**
     * The BKS stream supplies client keys, while the certificate streams define which servers are
     * trusted.
     */
    public static SslContextHolder createWithKeyStore(InputStream bks, String keypwd, InputStream... certificates) {
        return buildContext(null, bks, keypwd, certificates);
    }

    public static SslContextHolder createWithCertificates(InputStream... certificates) {
        return buildContext(null, null, null, certificates);
    }

    private static SslContextHolder buildContext(X509TrustManager trustManager, InputStream bks, String keypwd, InputStream... certificates) {
        SslContextHolder ctx = new SslContextHolder();
        try {
            // 加载客户端KeyManager
            KeyManager[] keyManagers = loadKeyManagers(bks, keypwd);
            // 加载信任证书TrustManager
            TrustManager[] tms = loadTrustManagers(certificates);
            // A caller-supplied trust manager always wins; the certificates are still parsed, and
            // their managers are used only when none was given.
            if (null == trustManager) {
                if (tms != null) {
                    trustManager = findX509Manager(tms);
                } else
                    trustManager = loadDefaultTrustManager();
            }
            // The key managers may be null when no key store was given or it failed to load; the
            // context is still built.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            ctx.socketFactory = sslContext.getSocketFactory();
            ctx.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            // A missing TLS algorithm or a failed init is not expected at run time and is rethrown
            // as AssertionError.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }

        return ctx;
    }

    // Platform trust store, used when no certificates were supplied
    private static X509TrustManager loadDefaultTrustManager() throws NoSuchAlgorithmException {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return findX509Manager(trustManagerFactory.getTrustManagers());
    }

    /**
     * Returns the first X509TrustManager in the array, or null if there is none.
     */
    private static X509TrustManager findX509Manager(TrustManager[] trustManagers){
        for (TrustManager t : trustManagers) {
            if (t instanceof X509TrustManager) {
                return (X509TrustManager) t;
            }
        }
        return null;
    }

    /**
     * Carries the socket factory together with its trust manager, since an HTTP client needs both
     * to set up TLS.
     */
    public static class SslContextHolder {
        public X509TrustManager trustManager;
        public SSLSocketFactory socketFactory;
    }

    /**
     * Needs both a stream and a password; if either is null it returns null and no client keys are
     * presented.
     */
    private static KeyManager[] loadKeyManagers(InputStream keyIns, String keypwd) {
        KeyManager[] kms = null;
        if (keyIns == null || keypwd == null)
            return kms;
        try {
            // 初始化密钥库
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The same password unlocks the store here and its keys in kmf.init below.
            keyStore.load(keyIns, keypwd.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, keypwd.toCharArray());
            kms = kmf.getKeyManagers();
        } catch (Exception e) {
            // Any load failure, for example a wrong password, is printed and yields null, so the
            // context is built without client keys.
            e.printStackTrace();
        }
        return kms;
    }

    private static TrustManager[] loadTrustManagers( InputStream... certificates) {
        TrustManager[] tms = null;
        // A null or empty array returns null, which tells buildContext to use the platform trust
        // manager.
        if (certificates == null || certificates.length <= 0) {
            return tms;
        }
        try {
            CertificateFactory certificateFactory;
            certificateFactory = CertificateFactory.getInstance("X.509");
            //初始化密钥库
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates an empty store that holds only the certificates added
            // below.
            keyStore.load(null);//加载可信任证书专用库
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are positions in the argument list; three streams become entries 0, 1
                // and 2.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                // Each stream is closed once its certificate has been read; a close failure is
                // only printed.
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            //信任管理(初始化信任证书相关信息)
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers produced here trust only the certificates added above, not the
            // system store.
            trustManagerFactory.init(keyStore);
            tms = trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // Any parse or store failure, such as a malformed certificate, is rethrown as
            // IllegalArgumentException; loadKeyManagers only logs its failures.
            throw new IllegalArgumentException(e);
        }
        return tms;
    }

}

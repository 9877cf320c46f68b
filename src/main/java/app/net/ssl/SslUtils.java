/*
 * Builds the SSL pieces an HTTP client needs. These are key managers from a BKS client keystore,
 * trust managers from one or more X.509 server certificates, a trust manager that defers to the
 * platform's defaults, and a hostname verifier that defers to HttpsURLConnection's default. The
 * two factory methods handle any failure by printing the stack trace and returning null. Callers
 * therefore get null both for missing input and for a bad certificate or password. The delegating
 * trust manager looks up the platform manager through platformTrustManager on every call.
 */
package app.net.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * @param clientKeyIs BKS类型的证书文件(读取客户端证书)
     * @param clientKeyPw 生成BKS类型证书的密码 (读取客户端证书)
     */
    public static KeyManager[] createKeyManagers(InputStream clientKeyIs, String clientKeyPw) {
        // Either argument missing yields null rather than an exception.
        if (clientKeyIs == null || clientKeyPw == null) {
            return null;
        }
        try {
            // BKS is a Bouncy Castle keystore format; if no provider offers it, getInstance throws
            // and the catch turns that into null.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(clientKeyIs, clientKeyPw.toCharArray());
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The same password unlocks both the keystore and the private keys inside it.
            keyManagerFactory.init(clientKeyStore, clientKeyPw.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * @param serverCrtIs 服务器X509证书文件(读取服务器证书)
     */
    public static TrustManager[] createTrustManagers(InputStream... serverCrtIs) {
        // A null or empty varargs array yields null, not an empty array.
        if (serverCrtIs == null || serverCrtIs.length <= 0) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore serverKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty in-memory keystore to which the certificates are
            // then added.
            serverKeyStore.load(null);
            int i = 0;
            for (InputStream serverCrtIS : serverCrtIs) {
                // Each certificate is stored under its position as alias, "0", "1" and so on, so
                // aliases never collide. Its stream is closed once it has been parsed.
                serverKeyStore.setCertificateEntry(Integer.toString(i++), certificateFactory.generateCertificate(serverCrtIS));
                if (serverCrtIS != null) {
                    try {
                        serverCrtIS.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A factory initialised with this keystore trusts the given certificates as anchors
            // instead of the system set.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(serverKeyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Delegates all checks to the platform's default trust manager.
    public static X509TrustManager systemTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The platform manager is looked up on each call, not cached. If none exists, the
            // chain is rejected.
            X509TrustManager platformManager = platformTrustManager();
            if (platformManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            X509TrustManager platformManager = platformTrustManager();
            if (platformManager == null) {
                throw new CertificateException("No default trust manager available");
            }
            platformManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager platformManager = platformTrustManager();
            if (platformManager == null) {
                // With no platform manager, an empty issuer array is returned rather than null.
                return new X509Certificate[0];
            }
            return platformManager.getAcceptedIssuers();
        }
    };

    public static HostnameVerifier defaultHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // The default verifier is read at each call, so a later change to HttpsURLConnection's
            // default takes effect here as well.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // Returns the platform's default X.509 trust manager, or null if none is available.
    private static X509TrustManager platformTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with a null keystore makes the factory use the platform's default trust
            // store.
            trustManagerFactory.init((KeyStore) null);
            // The first X509TrustManager among the factory's managers is returned. Null follows
            // when there is none or when setup threw.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

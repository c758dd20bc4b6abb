/*
 * X509 trust manager that hands every client check, server check and issuer query to the
 * platform's default X509 trust manager. The constructor finds that manager once, from a
 * TrustManagerFactory for the default algorithm, and keeps it in a final field.
 */
package cn.belmemex.chat.kit.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 校验服务器证书：交给系统默认的信任库
 */
public class HttpsTrustManager implements X509TrustManager {
    private final X509TrustManager systemTrustManager;

    public HttpsTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's installed CA certificates.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // If the factory returns several X509 managers, the last one wins.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    found = (X509TrustManager) trustManager;
                }
            }
            systemTrustManager = found;
        } catch (GeneralSecurityException e) {
            // A checked setup failure becomes unchecked, so constructing this needs no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}

/*
 * Wraps the first trust manager of the default TrustManagerFactory, loaded with the platform's
 * default certificates, and forwards each X509TrustManager call to it unchanged. Its results and
 * CertificateExceptions are therefore the platform's own.
 */
package app.dradezo.task;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform's default trust manager, so only certificates that chain
 * to a trusted authority are accepted.
 */
public final class PlatformTrustManager implements X509TrustManager {
    private final X509TrustManager platform;

    public PlatformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates rather
        // than a custom set.
        factory.init((KeyStore) null);
        // The cast expects the first manager from the default algorithm to be an X509TrustManager;
        // any other type throws ClassCastException when the object is constructed.
        platform = (X509TrustManager) factory.getTrustManagers()[0];
    }

    public X509Certificate[] getAcceptedIssuers() {
        return platform.getAcceptedIssuers();
    }

    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platform.checkClientTrusted(x509Certificates, s);
    }

    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        platform.checkServerTrusted(x509Certificates, s);
    }
}

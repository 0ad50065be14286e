/*
 * X509 trust manager that hands every client and server certificate check, and the list of
 * accepted issuers, to the platform's default trust manager. A failed check reaches the caller as
 * the CertificateException that the default manager throws.
 */
package com.renvozo.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements
        X509TrustManager
{
    final NetApiImpl httpClient;
    final SslSocketFactory sslFactory;
    private final X509TrustManager defaultTrustManager;

    TrustAllManager(SslSocketFactory factory, NetApiImpl httpclient)
        throws NoSuchAlgorithmException, KeyStoreException
    {
        httpClient = httpclient;
        sslFactory = factory;
        // Certificates are checked against the platform's trusted roots
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store.
        trustManagerFactory.init((KeyStore) null);
        // The cast assumes the first manager returned is an X509TrustManager; if not, construction
        // fails with a ClassCastException.
        defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate ax509certificate[],
            String s)
        throws CertificateException
    {
        defaultTrustManager.checkClientTrusted(ax509certificate, s);
    }

    public void checkServerTrusted(X509Certificate ax509certificate[],
            String s)
        throws CertificateException
    {
        defaultTrustManager.checkServerTrusted(ax509certificate, s);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return defaultTrustManager.getAcceptedIssuers();
    }
}

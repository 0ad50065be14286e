/*
 * Apache HTTP socket factory whose TLS sockets come from its own SSLContext, which has a
 * TrustAllManager as its only trust manager. The truststore goes only to the superclass
 * constructor; both createSocket overrides use sslContext instead.
 */
package com.renvozo.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SslSocketFactory extends SSLSocketFactory 
{
	  final NetApiImpl httpClient;
	  SSLContext sslContext;
	
    public SslSocketFactory(NetApiImpl httpClient, KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException 
    {
        super(truststore);
        sslContext = SSLContext.getInstance("TLS");
        this.httpClient = httpClient;
        TrustAllManager trustall = new TrustAllManager(this,httpClient);
        TrustManager tms[] = new TrustManager[1];
        tms[0] = trustall;
        // Null key managers and a null random source leave those to the provider defaults.
        sslContext.init(null, tms, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
    {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws an IOException when the certificate does not match the host, so a socket
        // that fails the check is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException 
    {
        return sslContext.getSocketFactory().createSocket();
    }

	
}

/*
 * Socket factory that builds a TLS SSLContext around one given trust manager, passing null for the
 * key managers and the random source. It passes every cipher-suite query and every socket creation
 * to that context's factory unchanged.
 */
package cn.belmemex.chat.kit.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 用给定的 TrustManager 建立 TLS 连接的 SSLSocketFactory
 */
public class SslContextFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    public SslContextFactory(TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            // The delegate is fixed at construction; each override below only forwards to it.
            delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // An unknown protocol or a failed init surfaces as an unchecked exception from the
            // constructor.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}

package com.jaltetix.gaatha.fragments;

import com.jaltetix.gaatha.StandIn;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;

/**
 * While open, the app's HTTPS requests to one host fail as on a dropped network (each request
 * made after opening), and each try is counted.
 */
final class Unreachable extends SSLSocketFactory implements AutoCloseable {
    private final SSLSocketFactory real = HttpsURLConnection.getDefaultSSLSocketFactory();
    private final String host;
    final AtomicInteger tries = new AtomicInteger();

    Unreachable(String host) {
        this.host = host;
        HttpsURLConnection.setDefaultSSLSocketFactory(this);
    }

    /** Waits for the given number of tries, then checks that no more come. */
    void settlesAt(int count) throws Exception {
        StandIn.await(() -> tries.get() >= count);
        Thread.sleep(300);
        StandIn.await(() -> true);
        assertEquals(count, tries.get());
    }

    /** Runs the call with the host unreachable, then checks that it settles at this many tries. */
    static void settlesAt(String host, int count, Runnable call) throws Exception {
        try (Unreachable off = new Unreachable(host)) {
            call.run();
            off.settlesAt(count);
        }
    }

    @Override
    public void close() {
        HttpsURLConnection.setDefaultSSLSocketFactory(real);
    }

    private void refuse(String to) throws IOException {
        if (host.equals(to)) {
            throw new SocketException("Network is unreachable: " + to);
        }
    }

    /** The JDK's first way in: a connected socket to put TLS over (it then falls back to the others). */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        if (this.host.equals(host)) {
            tries.incrementAndGet();
        }
        refuse(host);
        return real.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        refuse(host);
        return real.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
        refuse(host);
        return real.createSocket(host, port, local, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        refuse(host.getHostName());
        return real.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
        refuse(host.getHostName());
        return real.createSocket(host, port, local, localPort);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return real.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return real.getSupportedCipherSuites();
    }
}

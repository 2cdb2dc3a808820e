/*
 * Matches BCSSLSocket instances only while md.d_2.d.k() is true, and returns a new
 * BouncyCastleSocketAdapter on every createAdapter call.
 */
package app.tls2;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleAdapterFactory implements SocketAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return md.d_2.d.k() && (sSLSocket instanceof BCSSLSocket);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket sSLSocket) {
        return new BouncyCastleSocketAdapter();
    }
}

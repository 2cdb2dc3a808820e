/*
 * SocketAdapter for BouncyCastle JSSE sockets, using BCSSLSocket and BCSSLParameters to read and
 * set ALPN protocols; the static factory hands out instances of it.
 */
package app.tls2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BouncyCastleSocketAdapter implements SocketAdapter {
    public static final BouncyCastleAdapterFactory factory;
    public static final jd.g_2 minVersion;

    static {
        minVersion = new jd.g_2(23, 0);
        factory = new BouncyCastleAdapterFactory();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return sSLSocket instanceof BCSSLSocket;
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // Casts without checking, so the caller must pass a BCSSLSocket or get a
        // ClassCastException. An empty protocol reads as null.
        String applicationProtocol = ((BCSSLSocket) sSLSocket).getApplicationProtocol();
        if (applicationProtocol == null || Intrinsics.areEqual(applicationProtocol, "")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public final boolean isSupported() {
        return md.d_2.d.k();
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        // Sockets of any other type are left untouched without error.
        if (matchesSocket(sSLSocket)) {
            BCSSLSocket bCSSLSocket = (BCSSLSocket) sSLSocket;
            BCSSLParameters parameters = bCSSLSocket.getParameters();
            md.l_2 instance = md.l_2.a;
            // Parameters are read, updated with the protocol array built from jd.g_2.e, and then
            // written back.
            parameters.setApplicationProtocols((String[]) jd.g_2.e(list).toArray(new String[0]));
            bCSSLSocket.setParameters(parameters);
        }
    }
}

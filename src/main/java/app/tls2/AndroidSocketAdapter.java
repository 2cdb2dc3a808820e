/*
 * SocketAdapter for sockets that the platform android.net.ssl.SSLSockets class accepts. It reads
 * and writes the ALPN application protocols through the standard SSLSocket and SSLParameters API,
 * and whether it applies at all is left to minVersion.k().
 */
package app.tls2;

import android.net.ssl.SSLSockets;

import compat.ApiCompat;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidSocketAdapter implements SocketAdapter {
    public static final jd.g_2 minVersion;

    static {
        minVersion = new jd.g_2(20, 0);
    }

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return SSLSockets.isSupportedSocket(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        String applicationProtocol = sSLSocket.getApplicationProtocol();
        // Null and empty both mean no protocol was negotiated, and both are reported as null.
        if (applicationProtocol == null || Intrinsics.areEqual(applicationProtocol, "")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public final boolean isSupported() {
        return minVersion.k();
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        try {
            Intrinsics.checkNotNullParameter(list, "protocols");
            try {
                // Runs before the parameters are read, so whatever it changes on the socket is
                // kept when they are written back.
                ApiCompat.prepareSocket(sSLSocket);
                SSLParameters sSLParameters = sSLSocket.getSSLParameters();
                md.l_2 instance = md.l_2.a;
                sSLParameters.setApplicationProtocols((String[]) jd.g_2.e(list).toArray(new String[0]));
                sSLSocket.setSSLParameters(sSLParameters);
            } catch (IllegalArgumentException e10) {
                throw new IOException("Android internal error", e10);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

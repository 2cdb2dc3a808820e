/*
 * SocketAdapter built on the static Conscrypt API. It acts only on sockets that
 * Conscrypt.isConscrypt accepts, and reports support through md.g_2.d.
 */
package app.tls2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapter implements SocketAdapter {
    /**
     * Shared factory instance, created along with minVersion when the class loads.
     */
    public static final ConscryptSocketAdapterFactory factory;
    public static final jd.g_2 minVersion;

    static {
        minVersion = new jd.g_2(25, 0);
        factory = new ConscryptSocketAdapterFactory();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return Conscrypt.isConscrypt(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        // Other sockets get null without calling into Conscrypt.
        if (matchesSocket(sSLSocket)) {
            return Conscrypt.getApplicationProtocol(sSLSocket);
        }
        return null;
    }

    @Override
    public final boolean isSupported() {
        boolean supported = md.g_2.d;
        return md.g_2.d;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        if (matchesSocket(sSLSocket)) {
            // Session tickets are turned on together with setting the protocols, and only for
            // Conscrypt sockets; others are left unchanged.
            Conscrypt.setUseSessionTickets(sSLSocket, true);
            md.l_2 instance = md.l_2.a;
            Conscrypt.setApplicationProtocols(sSLSocket, (String[]) jd.g_2.e(list).toArray(new String[0]));
        }
    }
}

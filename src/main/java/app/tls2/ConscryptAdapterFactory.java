/*
 * Recognizes sockets by class name against the package in packagePrefix, and builds an
 * OpenSslSocketAdapter around their OpenSSLSocketImpl ancestor class.
 */
package app.tls2;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

public final class ConscryptAdapterFactory implements SocketAdapterFactory {
    public final String packagePrefix = "com.google.android.gms.org.conscrypt";

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return pc.i_2.X2(sSLSocket.getClass().getName(), this.packagePrefix + '.', false);
    }

    @Override
    public final SocketAdapter createAdapter(SSLSocket sSLSocket) {
        Class cls2 = sSLSocket.getClass();
        Class superclass = cls2;
        // Walks up from the socket's own class, so a class one level below OpenSSLSocketImpl stops
        // after one step. Reaching the top of the hierarchy without a match throws AssertionError.
        while (!Intrinsics.areEqual(superclass.getSimpleName(), "OpenSSLSocketImpl")) {
            superclass = superclass.getSuperclass();
            if (superclass == null) {
                throw new AssertionError("No OpenSSLSocketImpl superclass of socket of type " + cls2);
            }
        }
        return new OpenSslSocketAdapter(superclass);
    }
}

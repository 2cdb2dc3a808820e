/*
 * SocketAdapter that postpones choosing its real adapter until it meets a socket the factory
 * matches, then builds one delegate and forwards every later call to it. Creation and the read of
 * delegate happen under this object's lock, so concurrent first calls build at most one delegate.
 * The forwarded call runs outside the lock.
 */
package app.tls2;

import java.util.List;

import javax.net.ssl.SSLSocket;

import kotlin.jvm.internal.Intrinsics;

public final class DeferredSocketAdapter implements SocketAdapter {
    public final SocketAdapterFactory adapterFactory;
    /**
     * Null until the first matching socket; once set, it is used for every socket without matching
     * again.
     */
    public SocketAdapter delegate;

    public DeferredSocketAdapter(SocketAdapterFactory socketAdapterFactory) {
        this.adapterFactory = socketAdapterFactory;
    }

    @Override
    public final boolean matchesSocket(SSLSocket sSLSocket) {
        return this.adapterFactory.matchesSocket(sSLSocket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sSLSocket) {
        SocketAdapter socketAdapter;
        synchronized (this) {
            if (this.delegate == null && this.adapterFactory.matchesSocket(sSLSocket)) {
                this.delegate = this.adapterFactory.createAdapter(sSLSocket);
            }
            socketAdapter = this.delegate;
        }
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sSLSocket);
        }
        // With no delegate yet and no match, no protocol is reported.
        return null;
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final void configureTlsExtensions(SSLSocket sSLSocket, String str, List list) {
        SocketAdapter socketAdapter;
        Intrinsics.checkNotNullParameter(list, "protocols");
        synchronized (this) {
            if (this.delegate == null && this.adapterFactory.matchesSocket(sSLSocket)) {
                this.delegate = this.adapterFactory.createAdapter(sSLSocket);
            }
            socketAdapter = this.delegate;
        }
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sSLSocket, str, list);
        }
    }
}

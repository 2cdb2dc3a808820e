/*
 * Wraps an X509TrustManager together with its X509TrustManagerExtensions to check a server
 * certificate chain against a hostname. j converts the list to an array, calls checkServerTrusted
 * with the fixed auth type RSA, and returns the chain that call produces; a rejection surfaces as
 * SSLPeerUnverifiedException. Equality and hashing follow only the identity of the wrapped trust
 * manager.
 */
package app.tls2;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;

public final class TrustManagerAdapter extends m8.a_2 {
    public final X509TrustManager trustManager;
    public final X509TrustManagerExtensions trustManagerExtensions;

    public TrustManagerAdapter(X509TrustManager x509TrustManager, X509TrustManagerExtensions x509TrustManagerExtensions) {
        this.trustManager = x509TrustManager;
        this.trustManagerExtensions = x509TrustManagerExtensions;
    }

    public final boolean equals(Object obj) {
        // Reference comparison, so two adapters over the same trust manager are equal even when
        // their extensions objects differ.
        return (obj instanceof TrustManagerAdapter) && ((TrustManagerAdapter) obj).trustManager == this.trustManager;
    }

    public final int hashCode() {
        // Matches equals by hashing the same identity.
        return System.identityHashCode(this.trustManager);
    }

    @Override
    public final List j(String str, List list) {
        try {
            Intrinsics.checkNotNullParameter(list, "chain");
            Intrinsics.checkNotNullParameter(str, "hostname");
            Object[] array = list.toArray(new X509Certificate[0]);
            try {
                List<X509Certificate> checkServerTrusted = this.trustManagerExtensions.checkServerTrusted((X509Certificate[]) array, "RSA", str);
                Intrinsics.checkNotNullExpressionValue(checkServerTrusted, "x509TrustManagerExtensio\u2026ficates, \"RSA\", hostname)");
                return checkServerTrusted;
            } catch (CertificateException e10) {
                // Keeps the certificate error's message and attaches the error as the cause.
                SSLPeerUnverifiedException sSLPeerUnverifiedException = new SSLPeerUnverifiedException(e10.getMessage());
                sSLPeerUnverifiedException.initCause(e10);
                throw sSLPeerUnverifiedException;
            }
        } catch (Throwable thrown) {
            // Lets the checked SSLPeerUnverifiedException leave j, which declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

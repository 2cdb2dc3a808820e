/*
 * Looks up the trusted certificate for a given X509Certificate by reflectively calling a Method on
 * an X509TrustManager, and serves as the pd.d_2 implementation. The method is invoked with the
 * certificate, and its result is cast to TrustAnchor, whose trustedCert is returned. equals and
 * hashCode compare both fields, so two indexes built from the same manager and method are equal.
 */
package app.tls

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

internal class CustomTrustRootIndex(trustManager: X509TrustManager, method: Method) :
    pd.d_2 {
    private val trustManager: X509TrustManager
    private val findByIssuerAndSignatureMethod: Method

    init {
        this.trustManager = trustManager
        this.findByIssuerAndSignatureMethod = method
    }

    override fun a(x509Certificate: X509Certificate): X509Certificate? {
        try {
            val invoke: Any = findByIssuerAndSignatureMethod.invoke(trustManager, x509Certificate)
            return (invoke as TrustAnchor).trustedCert
        } catch (e: IllegalAccessException) {
            // An access failure means the Method could not be called at all, so it is raised as an
            // error instead of being reported as a missing certificate.
            throw AssertionError("unable to get issues and signature", e)
        } catch (e2: InvocationTargetException) {
            // An exception thrown inside the invoked method is read as no match and yields null.
            return null
        }
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is CustomTrustRootIndex) {
            return false
        }
        if (trustManager != obj.trustManager) {
            return false
        }
        return if (findByIssuerAndSignatureMethod != obj.findByIssuerAndSignatureMethod) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // Combines both fields with the usual 31 multiplier, consistent with equals.
        return findByIssuerAndSignatureMethod.hashCode() + (trustManager.hashCode() * 31)
    }

    override fun toString(): String {
        return "CustomTrustRootIndex(trustManager=$trustManager, findByIssuerAndSignatureMethod=$findByIssuerAndSignatureMethod)"
    }
}

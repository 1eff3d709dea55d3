/*
 * A fun interface, so a lambda can be added to ClientCertificateManager; the private key arrives
 * together with its certificate.
 */
package nl.bratero.mag.clientcertificate

import java.security.PrivateKey
import java.security.cert.Certificate

/**
 * Told when the client certificate to use has changed.
 */
fun interface CertificateChangedListener {
    fun certificateChanged(certificate: Certificate, privateKey: PrivateKey)
}

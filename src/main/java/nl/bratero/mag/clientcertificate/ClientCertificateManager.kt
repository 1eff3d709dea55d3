/*
 * Combines key-pair handling, certificate storage and a listener list in one contract;
 * getClientCertificate and getPrivateKey are nullable, so callers must handle the case where
 * nothing is stored yet.
 */
package nl.bratero.mag.clientcertificate

import java.security.PrivateKey
import java.security.cert.Certificate

/**
 * Keeps the key pair of this device and the client certificate the gateway issued for it, for
 * example [AndroidKeyStoreClientCertificateManager].
 */
interface ClientCertificateManager {
    fun removeKeyMaterial()

    /**
     * True when a certificate issued by the gateway is stored.
     */
    fun hasClientCertificate(): Boolean

    fun createNewKeyPair()

    /**
     * The encoded public key (SubjectPublicKeyInfo) of the key pair.
     */
    fun getPublicKeyData(): ByteArray

    /**
     * Takes the data itself; the method name gives the signature scheme, SHA-512 with RSA.
     */
    fun generateSHA512WithRSASignature(data: ByteArray): ByteArray

    fun storeClientCertificate(certificate: Certificate)

    fun getClientCertificate(): Certificate?

    fun getPrivateKey(): PrivateKey?

    fun addClientCertificateChangedListener(listener: CertificateChangedListener)

    /**
     * Pass the same listener instance that was added.
     */
    fun removeClientCertificateChangedListener(listener: CertificateChangedListener)

    /**
     * Tells every listener that [certificate] and [privateKey] are now the ones to use, for
     * example for mutual TLS.
     */
    fun invokeClientCertificateChanged(certificate: Certificate, privateKey: PrivateKey)
}

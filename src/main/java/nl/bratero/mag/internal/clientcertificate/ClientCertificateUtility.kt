package nl.bratero.mag.internal.clientcertificate

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1.Companion.decodeASN1
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1Entry

internal fun ClientCertificateUtility(di: DependencyContainer) = object : ClientCertificateUtility {
    // Resolved on first use, not when this object is created.
    private val clientCertificateManager: ClientCertificateManager by lazy { di.clientCertificateManager }
    override fun hasClientCertificate() = clientCertificateManager.hasClientCertificate()

    override fun createNewKeyPair() = clientCertificateManager.createNewKeyPair()

    // Entries are read by position; a non-primitive entry there throws ClassCastException.
    override fun getPublicKeyExponent() = (getPublicKeySequence()[0] as ASN1Entry.Primitive).data
    override fun getPublicKeyModulus() = (getPublicKeySequence()[1] as ASN1Entry.Primitive).data

    override fun removeKeyMaterial() = clientCertificateManager.removeKeyMaterial()

    override fun generateSHA512WithRSASignature(data: List<UByte>) = clientCertificateManager
            .generateSHA512WithRSASignature(data.toUByteArray().toByteArray())
            .toUByteArray()
            .toList()

    override fun generateCSR(subject: String, o: String, ou: String, st: String) = super.generateCSR(subject, o, ou, st)

    override fun storeClientCertificateData(data: String) {
        val certificateFactory = CertificateFactory.getInstance("X.509")
        // Bytes are the string's UTF-8 encoding; the certificate factory accepts PEM text or DER
        // here.
        val inputStream = ByteArrayInputStream(data.toByteArray())
        val certificate = certificateFactory.generateCertificate(inputStream)
        clientCertificateManager.storeClientCertificate(certificate)
    }

    override fun activateClientCertificate() {
        val certificate = clientCertificateManager.clientCertificate
        val key = clientCertificateManager.privateKey
        // Throws NullPointerException unless a certificate has been stored and a private key
        // exists.
        clientCertificateManager.invokeClientCertificateChanged(certificate!!, key!!)
    }

    private fun getPublicKeySequence(): ASN1Entry.Constructed {
        val publicKeyData = clientCertificateManager.publicKeyData
        val decodeASN1 = ASN1.decode(publicKeyData.toUByteArray().toList())
        // The outer structure's second element is a BIT_STRING whose bytes, already without the
        // unused-bits byte, are decoded again; its first entry must be the SEQUENCE holding the
        // key numbers.
        return (decodeASN1[0][1] as ASN1Entry.Primitive).data.decodeASN1()[0] as ASN1Entry.Constructed
    }
}

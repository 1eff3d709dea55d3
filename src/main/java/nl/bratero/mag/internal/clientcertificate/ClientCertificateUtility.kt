/*
 * Builds the client-certificate operations on top of a ClientCertificateManager taken from the
 * dependency container. Key creation, key removal, signing and certificate storage are handed to
 * that manager, while its encoded public key is parsed with the ASN1 decoder to expose the two key
 * integers. generateCSR joins both sides: it assembles a certification request tree with the ASN1
 * builder, signs the encoded request info through the manager and returns the result between PEM
 * markers. A certificate stored with storeClientCertificateData is later paired with the private
 * key and passed on by activateClientCertificate.
 */
package nl.bratero.mag.internal.clientcertificate

import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1.Companion.decodeASN1
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1Entry
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1Type
import nl.bratero.mag.internal.clientcertificate.asn1.ObjectIdentifiers
import nl.bratero.mag.internal.util.toBase64String
import nl.bratero.mag.internal.util.toUByteList

/**
 * Factory function named like the interface, so callers create an instance as if calling a
 * constructor.
 */
internal fun ClientCertificateUtility(di: DependencyContainer) = object : ClientCertificateUtility {
    // Resolved lazily, so the container is only asked for the manager on first use, not when the
    // object is created.
    private val clientCertificateManager: ClientCertificateManager by lazy { di.clientCertificateManager }
    override fun hasClientCertificate() = clientCertificateManager.hasClientCertificate()

    override fun createNewKeyPair() = clientCertificateManager.createNewKeyPair()

    // Both properties re-read and re-parse the public key on every access; the exponent is taken
    // as the first INTEGER of the key sequence and the modulus as the second. Because generateCSR
    // writes them back in that same order, the integers keep their original order in the request.
    override val publicKeyExponent get() = (getPublicKeySequence()[0] as ASN1Entry.Primitive).data
    override val publicKeyModulus get() = (getPublicKeySequence()[1] as ASN1Entry.Primitive).data

    override fun removeKeyMaterial() = clientCertificateManager.removeKeyMaterial()

    // Converts between the UByte list used by the ASN1 code and the ByteArray the manager signs,
    // in both directions.
    override fun generateSHA512WithRSASignature(data: List<UByte>) = clientCertificateManager
            .generateSHA512WithRSASignature(data.toUByteArray().toByteArray())
            .toUByteArray()
            .toList()

    override fun generateCSR(
        commonName: String, organizationName: String,
        organizationalUnitName: String, domainComponent: String
    ) = super.generateCSR(commonName, organizationName, organizationalUnitName, domainComponent)

    override fun storeClientCertificateData(data: String) {
        // The string is encoded as UTF-8 bytes and parsed by the X.509 CertificateFactory; input
        // that fails to parse throws CertificateException before anything reaches the manager.
        val certificateFactory = CertificateFactory.getInstance("X.509")
        val inputStream = ByteArrayInputStream(data.toByteArray())
        val certificate = certificateFactory.generateCertificate(inputStream)
        clientCertificateManager.storeClientCertificate(certificate)
    }

    override fun activateClientCertificate() {
        val certificate = clientCertificateManager.getClientCertificate()
        val key = clientCertificateManager.getPrivateKey()
        // Needs both a certificate and a private key, for example after
        // storeClientCertificateData; if either lookup yields null, the !! operator throws
        // NullPointerException and nothing is passed on.
        clientCertificateManager.invokeClientCertificateChanged(certificate!!, key!!)
    }

    // The public key bytes decode to an outer SEQUENCE whose second element is a BIT_STRING. Its
    // payload, already stripped of the unused-bits byte by the decoder, is decoded again, and the
    // first entry of that result is the SEQUENCE holding the two key integers. A shape mismatch at
    // any step throws ClassCastException or IndexOutOfBoundsException.
    private fun getPublicKeySequence(): ASN1Entry.Constructed {
        val publicKeyData = clientCertificateManager.getPublicKeyData()
        val publicKeyInfo = ASN1.decode(publicKeyData.toUByteArray().toList())
        return (publicKeyInfo[0][1] as ASN1Entry.Primitive).data.decodeASN1()[0] as ASN1Entry.Constructed
    }
}

/**
 * generateCSR has a default body that uses only this interface's own members, so any
 * implementation gets request building from its key properties and signing method.
 */
internal interface ClientCertificateUtility {
    val publicKeyExponent: List<UByte>
    val publicKeyModulus: List<UByte>

    @Throws(InvalidAlgorithmParameterException::class, NoSuchAlgorithmException::class, NoSuchProviderException::class)
    fun createNewKeyPair()

    @Throws(KeyStoreException::class)
    fun removeKeyMaterial()
    fun generateSHA512WithRSASignature(data: List<UByte>): List<UByte>
    /**
     * The request info SEQUENCE holds version 0, a subject name of four single-attribute SETs each
     * carrying its text as UTF8_STRING, the public key (an rsaEncryption identifier plus a
     * BIT_STRING wrapping the exponent and modulus), and an empty ENUMERATED entry.
     */
    fun generateCSR(
        commonName: String, organizationName: String,
        organizationalUnitName: String, domainComponent: String
    ): String {
        val certificationRequest = ASN1 {
            construct(ASN1Type.SEQUENCE) {
                construct(ASN1Type.SEQUENCE) {
                    append(ASN1Type.INTEGER, listOf<UByte>(0u))
                    construct(ASN1Type.SEQUENCE) {
                        construct(ASN1Type.SET) {
                            construct(ASN1Type.SEQUENCE) {
                                append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.COMMON_NAME)
                                append(ASN1Type.UTF8_STRING, commonName.toUByteList())
                            }
                        }
                        construct(ASN1Type.SET) {
                            construct(ASN1Type.SEQUENCE) {
                                append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.ORGANIZATION_NAME)
                                append(ASN1Type.UTF8_STRING, organizationName.toUByteList())
                            }
                        }
                        construct(ASN1Type.SET) {
                            construct(ASN1Type.SEQUENCE) {
                                append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.ORGANIZATIONAL_UNIT_NAME)
                                append(ASN1Type.UTF8_STRING, organizationalUnitName.toUByteList())
                            }
                        }
                        construct(ASN1Type.SET) {
                            construct(ASN1Type.SEQUENCE) {
                                append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.DOMAIN_COMPONENT)
                                append(ASN1Type.UTF8_STRING, domainComponent.toUByteList())
                            }
                        }
                    }
                    construct(ASN1Type.SEQUENCE) {
                        construct(ASN1Type.SEQUENCE) {
                            append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.RSA_ENCRYTPTION)
                            append(ASN1Type.NULL, listOf())
                        }
                        construct(ASN1Type.BIT_STRING) {
                            construct(ASN1Type.SEQUENCE) {
                                append(ASN1Type.INTEGER, publicKeyExponent)
                                append(ASN1Type.INTEGER, publicKeyModulus)
                            }
                        }
                    }
                    append(ASN1Type.ENUMERATED, listOf())
                }
                // Sign the encoded certification request info built so far
                val signatureData: List<UByte> = generateSHA512WithRSASignature(build().encode())
                // The algorithm identifier and signature must be appended after the signing call;
                // appended earlier, they would end up inside the signed bytes.
                construct(ASN1Type.SEQUENCE) {
                    append(ASN1Type.OBJECT_IDENTIFIER, ObjectIdentifiers.SHA512_WITH_RSA_ENCRYPTION)
                    append(ASN1Type.NULL, listOf())
                }
                // The raw signature goes in as a primitive BIT_STRING; encode adds the leading
                // zero unused-bits byte.
                append(ASN1Type.BIT_STRING, signatureData)
            }
        }
        // The Base64 text is placed on a single line between the markers; a tree whose encoding
        // needs a length over 65535 throws IllegalArgumentException from the length encoder.
        return ("-----BEGIN CERTIFICATE REQUEST-----\n" + certificationRequest.encode().toBase64String()
                + "\n-----END CERTIFICATE REQUEST-----")
    }

    @Throws(KeyStoreException::class, CertificateException::class)
    fun storeClientCertificateData(data: String)

    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, UnrecoverableEntryException::class)
    fun hasClientCertificate(): Boolean
    fun activateClientCertificate()
}

/*
 * Turns a PEM certificate string into an ASN1 tree: lines are joined, the BEGIN and END markers
 * stripped, the Base64 body decoded to bytes and those bytes parsed by decodeASN1.
 */
package nl.bratero.mag.internal.clientcertificate

import io.ktor.util.decodeBase64Bytes
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1
import nl.bratero.mag.internal.clientcertificate.asn1.ASN1.Companion.decodeASN1

/**
 * Extract the Certificate Base64 String and return it decoded as ASN1 entries.
 */
internal fun String.decodeBase64CertificateToASN1(): ASN1 {
    val base64Parsed = trim()
            .lines()
            .joinToString("")
            .removePrefix("-----BEGIN CERTIFICATE-----")
            .removeSuffix("-----END CERTIFICATE-----")
    return base64Parsed
            .decodeBase64Bytes()
            .toUByteArray()
            .toList()
            .decodeASN1()
}

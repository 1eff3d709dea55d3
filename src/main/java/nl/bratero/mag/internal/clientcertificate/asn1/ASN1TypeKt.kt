/*
 * Returns the first ASN1Type whose tag equals this byte, otherwise UNKNOWN.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

internal fun UByte.toASN1Type(): ASN1Type = ASN1Type.values().firstOrNull{
    it.tag == this
} ?: ASN1Type.UNKNOWN

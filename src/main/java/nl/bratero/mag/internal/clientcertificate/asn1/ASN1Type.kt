/*
 * Maps ASN.1 tag bytes to names, with UNKNOWN at 0xFF as the fallback when toASN1Type finds no
 * matching tag.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

/**
 * ASN.1 tag values.
 */
internal enum class ASN1Type(val tag: UByte) {
    INTEGER(0x02u),
    BIT_STRING(0x03u),
    NULL(0x05u),
    OBJECT_IDENTIFIER(0x06u),
    UTF8_STRING(0x0Cu),
    UTC_TIME(0x17u),
    ENUMERATED(0xA0u),
    SEQUENCE(0x30u),
    SET(0x31u),
    UNKNOWN(0xFFu);
}

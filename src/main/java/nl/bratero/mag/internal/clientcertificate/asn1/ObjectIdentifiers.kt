/*
 * Holds object identifier content bytes as enum constants that also act as read-only List<UByte>
 * views, so size, indexing and iteration work on the bytes. Values above 127 have the high bit
 * set, which marks a base-128 arc continuing into the next byte.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

/**
 * DER-encoded object identifier values.
 */
internal enum class ObjectIdentifiers(vararg val value: UByte): List<UByte> by value.toList(){
    COMMON_NAME(85u, 4u, 3u),
    ORGANIZATION_NAME(85u, 4u, 10u),
    ORGANIZATIONAL_UNIT_NAME(85u, 4u, 11u),
    DOMAIN_COMPONENT(9u, 146u, 38u, 137u, 147u, 242u, 44u, 100u, 1u, 25u),
    RSA_ENCRYTPTION(42u, 134u, 72u, 134u, 247u, 13u, 1u, 1u, 1u),
    SHA512_WITH_RSA_ENCRYPTION(42u, 134u, 72u, 134u, 247u, 13u, 1u, 1u, 13u);
}

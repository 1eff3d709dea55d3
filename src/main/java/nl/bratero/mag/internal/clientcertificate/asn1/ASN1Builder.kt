/*
 * Entry point of the builder DSL for ASN1 values.
 */
package nl.bratero.mag.internal.clientcertificate.asn1

/**
 * Builders carrying this marker cannot implicitly reach an outer block's receiver.
 */
@DslMarker
internal annotation class ASN1BuilderDsl

/**
 * Builds an [ASN1] with the entries [block] constructs and appends.
 */
internal fun ASN1(block: ASN1.Builder.() -> Unit): ASN1 = ASN1.Builder().apply(block).build()

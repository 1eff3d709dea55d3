/*
 * Decoding maps null to null; encodeValue accepts no null, so an absent value is never encoded.
 */
package nl.bratero.mag.internal.storage

import kotlinx.datetime.Instant

/**
 * Converts a stored value to and from the string the key value storage holds.
 */
interface RawValueParser<T> {
    /**
     * Returns null when [rawValue] is null.
     */
    fun decodeValue(rawValue: String?): T?

    fun encodeValue(value: T): String
}

/**
 * Identity in both directions.
 */
object StringParser : RawValueParser<String> {
    override fun decodeValue(rawValue: String?): String? = rawValue

    override fun encodeValue(value: String): String = value
}

/**
 * Stores an [Instant] in ISO-8601 form.
 */
object InstantParser : RawValueParser<Instant> {
    /**
     * Instant.parse throws on malformed text rather than returning null.
     */
    override fun decodeValue(rawValue: String?): Instant? = rawValue?.let(Instant::parse)

    /**
     * The output round-trips through decodeValue to the same instant.
     */
    override fun encodeValue(value: Instant): String = value.toString()
}

object BooleanParser : RawValueParser<Boolean> {
    /**
     * toBooleanStrict accepts only exactly "true" or "false"; "True" or "1" throw
     * IllegalArgumentException.
     */
    override fun decodeValue(rawValue: String?): Boolean? = rawValue?.toBooleanStrict()

    override fun encodeValue(value: Boolean): String = value.toString()
}

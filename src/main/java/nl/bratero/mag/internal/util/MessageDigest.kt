/*
 * digestSha256 returns a 32-byte SHA-256 hash for input of any length.
 */
package nl.bratero.mag.internal.util

/**
 * The hash functions the MAG client uses.
 */
internal interface MessageDigest {
    fun digestSha256(bytes: ByteArray): ByteArray
}

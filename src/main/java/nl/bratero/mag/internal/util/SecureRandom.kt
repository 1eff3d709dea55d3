/*
 * nextBytes(amountOfBytes) gives that many random bytes.
 */
package nl.bratero.mag.internal.util

/**
 * Cryptographically strong random bytes.
 */
internal interface SecureRandom {
    fun nextBytes(amountOfBytes: Int): ByteArray
}

package nl.bratero.mag.internal

import nl.bratero.mag.internal.util.MessageDigest

/**
 * Provides new instances of type [MessageDigest]
 */
internal object MessageDigestProvider : () -> MessageDigest {
    /**
     * Produces a new instance of type [MessageDigest]
     *
     * @return A new [MessageDigest] instance
     */
    override fun invoke(): MessageDigest = MessageDigest()
}

package nl.bratero.mag.internal

import nl.bratero.mag.internal.util.SecureRandom

/**
 * Provides new instances of type [SecureRandom]
 */
internal object SecureRandomProvider : () -> SecureRandom {
    /**
     * Produces a new instance of type [SecureRandom]
     *
     * @return A new [SecureRandom] instance
     */
    override fun invoke(): SecureRandom = SecureRandom()
}

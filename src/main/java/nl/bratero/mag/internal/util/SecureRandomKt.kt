/*
 * Returns arrays of random bytes of a requested length from one Java SecureRandom, created on
 * first use.
 */
package nl.bratero.mag.internal.util

internal fun SecureRandom(): SecureRandom {
    return object : SecureRandom {
        private val javaSecureRandom by lazy {
            java.security.SecureRandom()
        }

        override fun nextBytes(amountOfBytes: Int): ByteArray {
            // Zero gives an empty array, and a negative count makes this allocation throw.
            val bytes = ByteArray(amountOfBytes)
            javaSecureRandom.nextBytes(bytes)
            return bytes
        }
    }
}

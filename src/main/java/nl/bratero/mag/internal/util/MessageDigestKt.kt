/*
 * Hashes bytes with SHA-256 through one Java digester per instance, created on first use and
 * shared by every call.
 */
package nl.bratero.mag.internal.util

internal fun MessageDigest(): MessageDigest {
    return object : MessageDigest {
        private val sha256Digester by lazy {
            java.security.MessageDigest.getInstance("SHA-256")
        }

        override fun digestSha256(bytes: ByteArray): ByteArray {
            // Clears any input left from an earlier call, so each hash covers only these bytes.
            sha256Digester.reset()
            sha256Digester.update(bytes)
            return sha256Digester.digest()
        }
    }
}

package nl.bratero.mag.internal.functions

import io.ktor.util.encodeBase64
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.util.SecureRandom

/**
 * Produces 128 characters: 96 bytes split into 3-byte groups gives 32 groups of 4 Base64
 * characters, with no '=' padding. That is the maximum PKCE verifier length.
 */
internal interface GenerateCodeVerifier {
    /**
     * Generate a Code Verifier for use with PKCE OAuth2 by generating [entropyCount] bytes of cryptographically
     * random data, encoding them using Base64 and then stripping invalid characters
     */
    operator fun invoke(): Result<String>

    companion object {
        private const val entropyCount = 96

        operator fun invoke(di : DependencyContainer): GenerateCodeVerifier {
            // Resolved on the first invoke, not when the generator is built.
            val secureRandom: SecureRandom by lazy { di.secureRandom }

            return object : GenerateCodeVerifier {
                /**
                 * A failure in the random source becomes a failed Result instead of being thrown.
                 */
                override fun invoke(): Result<String> = kotlin.runCatching {
                    secureRandom.nextBytes(GenerateCodeVerifier.entropyCount)
                        .encodeBase64()
                        .replace("=", "")
                        .replace('+', '-')
                        .replace('/', '_')
                }
            }
        }
    }
}

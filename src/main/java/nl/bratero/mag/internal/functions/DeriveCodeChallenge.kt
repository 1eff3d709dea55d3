/*
 * Hashes a code verifier with SHA-256 from the injected digest and returns it as unpadded
 * base64url text, wrapped in a Result so any failure comes back as a value rather than a throw.
 */
package nl.bratero.mag.internal.functions

import io.ktor.util.encodeBase64
import io.ktor.utils.io.core.toByteArray
import nl.bratero.mag.internal.DependencyContainer
import kotlin.text.Charsets

internal fun interface DeriveCodeChallenge {
    operator fun invoke(codeVerifier: String): Result<String>

    companion object {
        operator fun invoke(di: DependencyContainer): DeriveCodeChallenge {
            val messageDigest by lazy { di.messageDigest }
            return DeriveCodeChallenge { codeVerifier ->
                runCatching {
                    // A 32-byte digest encodes to 44 base64 characters ending in one '=', which
                    // leaves 43 characters after the replacements.
                    messageDigest.digestSha256(codeVerifier.toByteArray(Charsets.ISO_8859_1))
                        .encodeBase64()
                        // Base64url encoding without padding
                        .replace("=", "")
                        .replace('+', '-')
                        .replace('/', '_')
                }
            }
        }
    }
}

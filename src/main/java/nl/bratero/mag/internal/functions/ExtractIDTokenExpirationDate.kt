package nl.bratero.mag.internal.functions

import io.ktor.util.decodeBase64String
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import nl.bratero.mag.internal.DependencyContainer

internal fun interface ExtractIDTokenExpirationDate {
    operator fun invoke(idToken: String): Instant

    companion object {
        operator fun invoke(di: DependencyContainer): ExtractIDTokenExpirationDate {
            val json by lazy { di.json }
            // Malformed input never throws. A missing payload part, bad base64, bad JSON or no exp
            // all yield DISTANT_FUTURE; "abc" splits into one part, so getOrNull(1) is null.
            return ExtractIDTokenExpirationDate { idToken ->
                idToken
                    .split(".") // Split the JWT into its 3 parts
                    .getOrNull(1) // Get the second part where the payload is located
                    ?.let { runCatching { it.replace('-', '+').replace('_', '/').decodeBase64String() }.getOrNull() } // Base 64 decode the second part, if this results in an error the payload is invalid, return null to indicate a failure
                    ?.let { runCatching { json.decodeFromString<IDTokenPayload>(it) }.getOrNull() } // Parse the data into a data model, if this results in an error the payload is invalid, return null to indicate a failure
                    ?.expiration // Extract the expiration date, it is literally the only thing we want to know
                    ?.let(Instant.Companion::fromEpochSeconds) // Convert the expiration date to an Instant
                    ?: Instant.DISTANT_FUTURE // This means any of the above steps failed, which means we won't be able to parse the ID token
            }
        }
    }

    /**
     * Only exp is declared. A payload without it fails decoding and ends in the DISTANT_FUTURE
     * fallback.
     */
    @Serializable
    private data class IDTokenPayload(
        @SerialName("exp") val expiration: Long,
    )
}

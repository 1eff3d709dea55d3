package nl.bratero.mag.internal.functions

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

internal fun interface CalculateClientCredentialsExpirationDate {
    operator fun invoke(clientExpirationInSeconds: Long): Instant

    companion object {
        /**
         * The clock is resolved lazily on the first call, not when the function is built. Expiry
         * 3h ahead gives 2h58m ahead; 30 minutes ahead or already past gives DISTANT_FUTURE.
         */
        operator fun invoke(di: DependencyContainer): CalculateClientCredentialsExpirationDate {
            val clock by lazy { di.clock }
            return CalculateClientCredentialsExpirationDate { clientExpirationInSeconds ->
                val expiresInInstant = Instant.fromEpochSeconds(clientExpirationInSeconds)
                val expiresIn = expiresInInstant - clock.now()

                // If the client credentials expire within 1 hour, return an expiration date in the far future
                if (expiresIn < 1.hours) Instant.DISTANT_FUTURE
                // Otherwise expire 2 minutes before the actual expiration date
                else expiresInInstant - 2.minutes
            }
        }
    }
}

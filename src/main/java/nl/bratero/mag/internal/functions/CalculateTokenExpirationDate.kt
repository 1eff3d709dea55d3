/*
 * Turns a token lifetime in seconds into an expiry instant on the injected clock, two minutes
 * early but never sooner than two minutes from now.
 */
package nl.bratero.mag.internal.functions

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import kotlin.ranges.coerceAtLeast
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

internal fun interface CalculateTokenExpirationDate {
    operator fun invoke(expiresInSeconds: Int): Instant

    companion object {
        operator fun invoke(di: DependencyContainer): CalculateTokenExpirationDate {
            val clock by lazy { di.clock }
            return CalculateTokenExpirationDate { expiresInSeconds ->
                val tokenValidDuration = expiresInSeconds.seconds
                val twoMinutesBeforeExpiration = tokenValidDuration - 2.minutes

                // 3600 s gives now + 58 minutes, while 60 s gives −60 s, which the floor raises to
                // now + 2 minutes.
                clock.now() + twoMinutesBeforeExpiration.coerceAtLeast(2.minutes)
            }
        }
    }
}

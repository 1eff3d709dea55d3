/*
 * Models the registered device state in which stored client credentials are usable: it reads the
 * client id and secret from device storage, reports whether they need refreshing, and waits in
 * enter() until a refresh is requested. refreshClientCredentials() completes a job that enter()
 * joins, after which the state transitions to RefreshingClientCredentials. All other Registered
 * behaviour is delegated to Registered(di).
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.core.ClientCredentials
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage

internal interface ValidClientCredentials : Registered {
    suspend fun clientCredentialsNeedsRefresh(): Boolean

    suspend fun getClientCredentials(): Result<ClientCredentials>

    fun refreshClientCredentials()

    companion object {
        const val name = "Registered.ValidClientCredentials"
    }
}

internal fun ValidClientCredentials(di: DependencyContainer): ValidClientCredentials =
    object : ValidClientCredentials,
        Registered by Registered(di) {
        override val name = ValidClientCredentials.name

        private val deviceStorage: DeviceStorage by lazy { di.deviceStorage }
        private val clock: Clock by lazy { di.clock }

        // One-shot signal shared by enter() and refreshClientCredentials(); once completed it
        // stays completed, so a later join returns at once.
        private val expiredClientCredentials: CompletableJob = Job()

        // Stays in this state until a refresh is requested.
        override suspend fun enter(): Transition<DeviceState> =
            withParentTransition {
                expiredClientCredentials.join()
                RefreshingClientCredentials(di).toTransition()
            }

        override suspend fun getClientCredentials(): Result<ClientCredentials> =
            runCatching {
                // A storage read failure is rethrown by getOrThrow and a missing value raises an
                // error, and runCatching turns both into a failed Result.
                val clientId = deviceStorage[DeviceStorage.Key.ClientId].getOrThrow() ?: error(
                    "ClientId is not stored",
                )
                val clientSecret =
                    deviceStorage[DeviceStorage.Key.ClientSecret].getOrThrow() ?: error(
                        "ClientSecret is not stored",
                    )

                ClientCredentials(clientId, clientSecret)
            }

        override suspend fun clientCredentialsNeedsRefresh(): Boolean {
            val now = clock.now()
            // A missing or unreadable expiration date counts as never expiring, so only an absent
            // id or secret can then force a refresh.
            val expirationDate =
                deviceStorage
                    .get(DeviceStorage.Key.ClientCredentialsExpirationDate)
                    .getOrElse { Instant.DISTANT_FUTURE } ?: Instant.DISTANT_FUTURE

            val hasClientId =
                deviceStorage
                    .contains(DeviceStorage.Key.ClientId)
                    .getOrDefault(false)

            val hasClientSecret =
                deviceStorage
                    .contains(DeviceStorage.Key.ClientSecret)
                    .getOrDefault(false)

            // The comparison is inclusive: with both keys present and the expiration equal to now,
            // this returns true.
            return !hasClientId || !hasClientSecret || now >= expirationDate
        }

        override fun refreshClientCredentials() {
            // Calling complete() on an already completed job returns false and changes nothing, so
            // repeated requests have no further effect.
            expiredClientCredentials.complete()
        }
    }

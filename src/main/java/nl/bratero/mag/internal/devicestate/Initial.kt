/*
 * Picks the first device state from stored data and the configured certificate renewal interval.
 * enter runs its checks in a fixed order (registration flag, recorded corruption cause, presence
 * of every required entry, certificate expiry, renewal due), and the first check that fails
 * decides the state. An unregistered device goes to New, and missing data or an expired
 * certificate goes to Corrupt. Otherwise the device goes to ClientCertificateRequiresRenewal or
 * ActivateClientCertificate, and any exception becomes a Corrupt transition carrying it.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import kotlin.time.Duration.Companion.seconds

internal interface Initial : DeviceState {
    companion object { const val name = "Initial" }
}

/**
 * Enter the 'Initial' state
 *
 * State transitions are based on the present device storage data and on the configuration of the MAG SDK.
 */
internal fun Initial(
    di: DependencyContainer
): Initial = object : Initial {
    override val name: String = Initial.name

    // Dependencies are read from di on first use, so constructing the state does no lookups.
    private val deviceStorage by lazy { di.deviceStorage }
    private val magConfiguration by lazy { di.configuration }
    private val clock by lazy { di.clock }
    private val clientCertificateUtility by lazy { di.clientCertificateUtility }

    override suspend fun enter(): Transition<DeviceState> {
        return try {
            // Extra check if registration has been completed
            val isRegistered: Boolean? = deviceStorage[DeviceStorage.Key.RegistrationCompleted].getOrThrow()

            // A missing flag reads as null, so both null and false send the device to New without
            // checking anything else.
            if (isRegistered != true) {
                return New(di).toTransition()
            }

            // A stored corruption cause takes priority over all data checks and becomes the
            // Corrupt message.
            deviceStorage[DeviceStorage.Key.CorruptDeviceStateCause].getOrThrow()?.let { cause ->
                return Corrupt(di, cause, null).toTransition(message = cause)
            }

            // Each presence check throws on a storage failure, which the catch below turns into
            // Corrupt.
            val hasDeviceId = deviceStorage.contains(DeviceStorage.Key.DeviceId).getOrThrow()
            val hasClientId = deviceStorage.contains(DeviceStorage.Key.ClientId).getOrThrow()
            val hasClientSecret = deviceStorage.contains(DeviceStorage.Key.ClientSecret).getOrThrow()
            val hasClientCredentialsExpirationDate = deviceStorage.contains(DeviceStorage.Key.ClientCredentialsExpirationDate).getOrThrow()
            val hasClientCertificateExpirationDate = deviceStorage.contains(DeviceStorage.Key.ClientCertificateExpirationDate).getOrThrow()
            val hasClientCertificateIssuedDate = deviceStorage.contains(DeviceStorage.Key.ClientCertificateIssuedDate).getOrThrow()
            val hasMagIdentifier = deviceStorage.contains(DeviceStorage.Key.MagIdentifier).getOrThrow()
            val hasClientCertificate = clientCertificateUtility.hasClientCertificate()

            // Sanity check: the values for the above keys should be present
            if (
                !hasDeviceId ||
                !hasClientId ||
                !hasClientSecret ||
                !hasClientCredentialsExpirationDate ||
                !hasClientCertificateExpirationDate ||
                !hasClientCertificateIssuedDate ||
                !hasMagIdentifier ||
                !hasClientCertificate
            ) {
                val message =
                    "Missing expected data. (hasDeviceId: $hasDeviceId, hasClientId: $hasClientId, hasClientSecret: $hasClientSecret, hasClientCredentialsExpirationDate: $hasClientCredentialsExpirationDate, hasClientCertificateExpirationDate: $hasClientCertificateExpirationDate, hasClientCertificateIssuedDate: $hasClientCertificateIssuedDate, hasMagIdentifier: $hasMagIdentifier, hasClientCertificate: $hasClientCertificate)"
                return Corrupt(di, message, null).toTransition(message = message)
            }

            // Expiry is checked before renewal, so an expired certificate is never renewed or
            // activated.
            if (isClientCertificateExpired().getOrThrow()) {
                val message = "Client certificate has expired"
                return Corrupt(di, message, null).toTransition(message = message)
            }

            // Renewal is due once the issued date plus the configured interval has been reached;
            // otherwise the existing certificate is activated.
            if (shouldClientCertificateBeRenewed().getOrThrow()) {
                ClientCertificateRequiresRenewal(di).toTransition()
            } else {
                // All is well, un-activated client certificate should be activated
                ActivateClientCertificate(di).toTransition()
            }
        } catch (e: Throwable) {
            // Every throwable, including getOrThrow failures, lands here, and the exception is
            // passed on to Corrupt.
            val message = "Could not access data: ${e.message}"
            Corrupt(di, message, e).toTransition(message = message, throwable = e)
        }
    }

    // Example with an interval of 3600 seconds and issued time T: now at T+1800 gives false, and
    // now at T+3600 gives true because the comparison is strict. A null issued date also gives
    // true, and a storage failure stays a failed Result.
    private suspend fun shouldClientCertificateBeRenewed(): Result<Boolean> {
        val now = clock.now()
        // Assume certificate should be renewed if we do not have the value
        return deviceStorage[DeviceStorage.Key.ClientCertificateIssuedDate].map { clientCertificateIssuedDate: Instant? ->
            if (clientCertificateIssuedDate?.let { (now < it.plus(magConfiguration.clientCertificateRenewIntervalInSeconds.seconds)) } == true) {
                // Certificate should NOT be renewed
                false
            } else {
                true
            }
        }
    }

    // A null expiration date means not expired; otherwise a now equal to or after the date counts
    // as expired, so now exactly at the expiration instant returns true.
    private suspend fun isClientCertificateExpired(): Result<Boolean> {
        val now = clock.now()
        // Assume certificate is not expired if we do not have the value
        return deviceStorage[DeviceStorage.Key.ClientCertificateExpirationDate].map { clientCertificateExpirationDate: Instant? ->
            if (clientCertificateExpirationDate == null || now < clientCertificateExpirationDate) {
                false
            } else {
                true
            }
        }
    }
}

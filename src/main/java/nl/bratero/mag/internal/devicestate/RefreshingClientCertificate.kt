/*
 * Renews the device's client certificate. It reads the stored mag identifier, calls the renew
 * endpoint, stores the returned certificate with its issue and expiration dates, and then moves to
 * ActivateClientCertificate. A storage failure, a failed local write, or a server reply saying the
 * certificate has expired or the identifier is invalid leads to Corrupt. Other call failures, and
 * an expiration date that cannot be read, lead to ErrorRefreshingClientCertificate.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.network.calls.DeviceRenewCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

internal interface RefreshingClientCertificate : DeviceState {
    companion object {
        const val name: String = "RefreshingClientCertificate"
    }
}

internal fun RefreshingClientCertificate(di: DependencyContainer) = object : RefreshingClientCertificate {
    override val name: String = RefreshingClientCertificate.name

    // Dependencies come from the container only on first use, so building this state does not
    // touch them.
    private val deviceStorage by lazy { di.deviceStorage }
    private val deviceRenewCall by lazy { di.deviceRenewCall }
    private val clientCertificateUtility by lazy { di.clientCertificateUtility }
    private val clock by lazy { di.clock }
    private val extractCertificateExpirationDate by lazy { di.extractCertificateExpirationDate }
    private val responseIndicatesExpiredClientCertificate by lazy { di.responseIndicatesExpiredClientCertificate }
    private val responseIndicatesInvalidMagIdentifier by lazy { di.responseIndicatesInvalidMagIdentifier }

    override suspend fun enter(): Transition<DeviceState> {
        // checkNotNull turns a missing identifier into a failure, so a failed read and a stored
        // null both reach getOrElse and end in Corrupt.
        val magIdentifier = deviceStorage.get(DeviceStorage.Key.MagIdentifier)
            .mapCatching { checkNotNull(it) { "MagIdentifier is not stored" } }
            .getOrElse {
                return Corrupt(di, "Could not read magIdentifier from public storage", it)
                    .toTransition("Could not read magIdentifier from public storage", it)
            }

        // Every Failure branch returns early, so the let below runs only with a successful renew
        // response.
        return when (val response = deviceRenewCall.execute(DeviceRenewCall.Request(magIdentifier))) {
            is Success -> response.success

            is Failure -> {
                val failure = response.failure
                // Only network response errors are checked against the expired and invalid rules.
                // An exception from the call goes straight to the generic error below.
                if (failure is ErrorCause.NetworkResponseError) {
                    if (responseIndicatesExpiredClientCertificate(failure.networkResponse)) {
                        return Corrupt(
                            di,
                            "Server responded that the client certificate has expired",
                            failure.toException()
                        ).toTransition(
                            "Server responded that the client certificate has expired",
                            failure.toException()
                        )
                    }

                    if (responseIndicatesInvalidMagIdentifier(failure.networkResponse)) {
                        return Corrupt(
                            di,
                            "Server responded that the mag-identifier is invalid",
                            failure.toException()
                        ).toTransition(
                            "Server responded that the mag-identifier is invalid",
                            failure.toException()
                        )
                    }
                }
                // This when is an expression with no else branch, so it must cover every
                // ErrorCause kind. Only the exception case carries detail text.
                val message = when (failure) {
                    is ErrorCause.Exception -> "Device Renew call exception: ${failure.exception.message}"
                    is ErrorCause.NetworkResponseError -> "Device renew call failure"
                }
                // The ErrorCause itself goes to the next state, while the transition gets it as an
                // exception.
                return ErrorRefreshingClientCertificate(di, response.failure)
                    .toTransition(message, response.failure.toException())
            }
        }.let { result ->
            // let's store the certificate
            try {
                // The certificate is stored before its dates are read or saved, so a later failure
                // can leave a stored certificate without matching dates.
                clientCertificateUtility.storeClientCertificateData(result.clientCertificate)
            } catch (ex: Throwable) {
                return Corrupt(di, "Store Client Certificate failure", ex)
                    .toTransition("Store Client Certificate failure", ex)
            }

            // The issue date is the local clock time after storing, not a value read from the
            // certificate.
            val clientCertificateIssuedDate = clock.now()

            // An unreadable expiry counts as a renewal error, not corruption, and is wrapped as
            // ErrorCause.Exception.
            val clientCertificateExpirationDate = try {
                extractCertificateExpirationDate(result.clientCertificate)
            } catch (ex: Throwable) {
                return ErrorRefreshingClientCertificate(
                    di,
                    ErrorCause.Exception(ex)
                ).toTransition("Could not read notAfter from certificate: ${ex.message}", ex)
            }

            // getOrThrow turns a failed put into an exception, so either failure reaches Corrupt.
            // If the second put fails, the expiration date is already saved.
            try {
                deviceStorage.put(DeviceStorage.Key.ClientCertificateExpirationDate, clientCertificateExpirationDate)
                    .getOrThrow()
                deviceStorage.put(DeviceStorage.Key.ClientCertificateIssuedDate, clientCertificateIssuedDate)
                    .getOrThrow()
            } catch (ex: Throwable) {
                return Corrupt(
                    di,
                    "Save clientCertificateExpirationDate or clientCertificateRenewDate failure",
                    ex
                ).toTransition(
                    "Save clientCertificateExpirationDate or clientCertificateRenewDate failure",
                    ex
                )
            }
        }.let {
            // we now have all we need
            ActivateClientCertificate(di).toTransition()
        }
    }
}

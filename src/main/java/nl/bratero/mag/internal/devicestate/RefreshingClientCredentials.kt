/*
 * Implements the device state that renews the client credentials under Registered. On enter it
 * reads the deviceId and mag-identifier from device storage, sends them in the initialize call,
 * and picks the next state from the outcome: Corrupt for unreadable storage, an expired client
 * certificate or an invalid mag-identifier; ErrorRefreshingClientCredentials for any other call
 * failure; ValidClientCredentials once the new credentials are stored. The factory object hands
 * all other Registered behaviour to Registered(di) and fetches its collaborators from the
 * dependency container on first use. The whole enter body runs as the child step inside the
 * parent's withParentTransition.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.util.ProtectedMethod
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.functions.CalculateClientCredentialsExpirationDate
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCertificate
import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidMagIdentifier
import nl.bratero.mag.internal.network.calls.InitializeCall
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

/**
 * Marker type for this state; it adds no members of its own beyond the name constant and the
 * parent-transition forward.
 */
internal interface RefreshingClientCredentials : Registered {
    public companion object {
        /**
         * State name constant, reused by the factory object as its name property.
         */
        public const val name: String = "Registered.RefreshingClientCredentials"
    }

    /**
     * Passes the child step on to Registered's withParentTransition without changing it.
     */
    @ProtectedMethod
    override suspend fun withParentTransition(childEnter: suspend () -> Transition<DeviceState>): Transition<DeviceState> =
        super.withParentTransition(childEnter)
}

/**
 * This state is the step, below [Registered], in which the client credentials are refreshed.
 * In this state, a new clientId and clientSecret are requested from the server with the
 * initialize call. When these are returned successfully, they are placed in storage together
 * with their expiration date.
 *
 * State transitions:
 *
 * 1. Enter:
 *     1. Read the deviceId and mag-identifier from public storage.
 *     2. If an exception occurs while loading these, or one of them is not stored,
 *        transition to [Corrupt].
 *     3. Perform the initialize call to the server.
 *     4. If the response indicates that the client certificate has expired or that the
 *        mag-identifier is invalid, transition to [Corrupt].
 *     5. On any other failure, transition to [ErrorRefreshingClientCredentials].
 *     6. Store the new clientId, clientSecret and the calculated expiration date. If storing fails,
 *        transition to [Corrupt].
 *     7. Transition to [ValidClientCredentials].
 */
internal fun RefreshingClientCredentials(di: DependencyContainer): RefreshingClientCredentials {
    // Members not overridden below come from a fresh Registered(di) built with the same container,
    // so this object only defines its name, enter and its lazy dependencies.
    return object : RefreshingClientCredentials, Registered by Registered(di) {

        override val name: String = RefreshingClientCredentials.name

        override suspend fun enter(): Transition<DeviceState> {
            // The lambda is labelled parent so each early return@parent yields that transition as
            // the child result, instead of leaving enter and skipping the parent wrapper.
            return withParentTransition parent@{
                // deviceStorage.get gives a Result; mapCatching turns a stored null into an
                // IllegalStateException, so both a missing value and a read failure end in the
                // same Corrupt branch with the exception attached.
                val deviceId = deviceStorage.get(DeviceStorage.Key.DeviceId)
                    .mapCatching { checkNotNull(it) { "DeviceId is not stored" } }
                    .getOrElse { exception ->
                        return@parent Corrupt(di, "Could not read deviceId from public storage", exception)
                            .toTransition("Could not read deviceId from public storage", exception)
                    }
                // Read only after deviceId succeeded; the same null-to-exception handling sends a
                // missing or unreadable mag-identifier to Corrupt.
                val magIdentifier = deviceStorage.get(DeviceStorage.Key.MagIdentifier)
                    .mapCatching { checkNotNull(it) { "MagIdentifier is not stored" } }
                    .getOrElse { exception ->
                        return@parent Corrupt(di, "Could not read magIdentifier from public storage", exception)
                            .toTransition("Could not read magIdentifier from public storage", exception)
                    }
                val request = InitializeCall.Request(deviceId, magIdentifier)
                return@parent when (val result = initializeCall.execute(request)) {
                    is Failure -> {
                        // Only errors that carry a network response are checked for the two fatal
                        // server answers; an ErrorCause.Exception goes straight to
                        // ErrorRefreshingClientCredentials.
                        if (result.failure is ErrorCause.NetworkResponseError) {
                            val networkResponse = result.failure.networkResponse
                            // The expired-certificate check runs first, so a response matching
                            // both checks is reported as an expired certificate.
                            if (responseIndicatesExpiredClientCertificate(networkResponse)) {
                                return@parent Corrupt(
                                    di,
                                    "Server responded that the client certificate has expired",
                                    result.failure.toException()
                                ).toTransition(
                                    "Server responded that the client certificate has expired",
                                    result.failure.toException()
                                )
                            }
                            if (responseIndicatesInvalidMagIdentifier(networkResponse)) {
                                return@parent Corrupt(
                                    di,
                                    "Server responded that the mag-identifier is invalid",
                                    result.failure.toException()
                                ).toTransition(
                                    "Server responded that the mag-identifier is invalid",
                                    result.failure.toException()
                                )
                            }
                        }
                        // Reached for every failure not caught above; the message includes the
                        // exception text for ErrorCause.Exception and is generic for a network
                        // response error.
                        ErrorRefreshingClientCredentials(di, result.failure).toTransition(
                            when (val failureCause = result.failure) {
                                is ErrorCause.Exception -> "Initialize call exception: ${failureCause.exception.message}"
                                is ErrorCause.NetworkResponseError -> "Initialize call failure"
                            },
                            result.failure.toException()
                        )
                    }
                    is Success -> {
                        val response = result.success
                        // The expiration date is derived from the server's clientExpiration before
                        // any write, so storage is only touched once all three values are known.
                        val clientExpirationDate =
                            calculateClientCredentialsExpirationDate(
                                response.clientExpiration
                            )
                        // getOrThrow turns a failed put Result into an exception; the writes run
                        // in order and the first failure skips the rest and lands in the catch
                        // below.
                        try {
                            deviceStorage.put(DeviceStorage.Key.ClientId, response.clientId).getOrThrow()
                            deviceStorage.put(DeviceStorage.Key.ClientSecret, response.clientSecret).getOrThrow()
                            deviceStorage.put(DeviceStorage.Key.ClientCredentialsExpirationDate, clientExpirationDate)
                                .getOrThrow()
                            // Reached only when all three puts succeeded.
                            ValidClientCredentials(di).toTransition()
                        } catch (exception: Throwable) {
                            // A failure in any of the three writes gives the same message,
                            // whichever key failed.
                            Corrupt(
                                di,
                                "Save clientId, clientSecret or clientCredentialsExpirationDate failure",
                                exception
                            ).toTransition(
                                "Save clientId, clientSecret or clientCredentialsExpirationDate failure",
                                exception
                            )
                        }
                    }
                }
            }
        }

        /**
         * Every dependency below is resolved from the container on first access inside enter, not
         * when the state object is created.
         */
        private val initializeCall: InitializeCall by lazy {
            di.initializeCall
        }
        private val deviceStorage: DeviceStorage by lazy {
            di.deviceStorage
        }

        private val calculateClientCredentialsExpirationDate: CalculateClientCredentialsExpirationDate by lazy {
            di.calculateClientCredentialsExpirationDate
        }

        private val responseIndicatesExpiredClientCertificate: ResponseIndicatesExpiredClientCertificate by lazy {
            di.responseIndicatesExpiredClientCertificate
        }

        private val responseIndicatesInvalidMagIdentifier: ResponseIndicatesInvalidMagIdentifier by lazy {
            di.responseIndicatesInvalidMagIdentifier
        }
    }
}

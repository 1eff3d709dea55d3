/*
 * Runs one full device registration from a clean slate. It wipes old key material and stored
 * registration values, creates a key pair, and gets client credentials from an initialize call
 * keyed by a fresh nonce. It then builds a CSR, registers the client, stores the returned
 * certificate and persists the derived dates and identifiers. Any step that fails returns a
 * transition to ErrorRegistering carrying its cause, so no later step runs. Success leads to
 * ActivateClientCertificate.
 */
package nl.bratero.mag.internal.devicestate

import io.ktor.util.encodeBase64
import io.ktor.util.generateNonce
import kotlinx.datetime.Clock
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.ClientCertificateUtility
import nl.bratero.mag.internal.functions.CalculateClientCredentialsExpirationDate
import nl.bratero.mag.internal.functions.ExtractCertificateExpirationDate
import nl.bratero.mag.internal.network.calls.InitializeCall
import nl.bratero.mag.internal.network.calls.RegisterClientCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.internal.util.DeviceNameUtility
import nl.bratero.mag.internal.util.ErrorCause
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

/**
 * Marker type for this state; its companion holds the name constant that the state object reports.
 */
internal interface Registering : DeviceState {
    companion object {
        const val name = "Registering"
    }
}

/**
 * Dependencies are resolved lazily from the container, so building this state object touches none
 * of them until enter runs.
 */
internal fun Registering(di: DependencyContainer) = object : Registering {
    private val initializeCall: InitializeCall by lazy { di.initializeCall }
    private val registerClientCall: RegisterClientCall by lazy { di.registerClientCall }
    private val deviceStorage: DeviceStorage by lazy { di.deviceStorage }
    private val clientCertificateUtility: ClientCertificateUtility by lazy { di.clientCertificateUtility }
    private val configuration: MagConfiguration by lazy { di.configuration }
    private val deviceNameUtility: DeviceNameUtility by lazy { di.deviceNameUtility }
    private val clock: Clock by lazy { di.clock }
    private val extractCertificateExpirationDate: ExtractCertificateExpirationDate by lazy { di.extractCertificateExpirationDate }
    private val calculateClientCredentialsExpirationDate: CalculateClientCredentialsExpirationDate by lazy { di.calculateClientCredentialsExpirationDate }

    override val name = Registering.name

    // Each return inside an onFailure or getOrElse lambda is a non-local return from enter, which
    // works because those functions are inline, so the first failing step ends registration.
    override suspend fun enter(): Transition<DeviceState> {
        // The nonce is used as device id and as serial number of the registration
        val nonce = generateNonce()

        // Old key material is cleared before a new pair is created, so keys from an earlier
        // registration cannot remain next to the new ones.
        kotlin
            .runCatching { clientCertificateUtility.removeKeyMaterial() }
            .onFailure { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Remove KeyMaterial failure: ${throwable.message}",
                    throwable
                )
            }

        kotlin
            .runCatching {
                // The completion flag is deleted first, so if any later delete fails the storage
                // no longer marks a registration as completed.
                deviceStorage.delete(DeviceStorage.Key.RegistrationCompleted).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.DeviceId).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.ClientId).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.ClientSecret).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.ClientCredentialsExpirationDate).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.ClientCertificateExpirationDate).getOrThrow()
                deviceStorage.delete(DeviceStorage.Key.ClientCertificateIssuedDate).getOrThrow()
                // getOrThrow turns a failed Result into an exception that runCatching catches, so
                // the first failing delete skips the rest.
                deviceStorage.delete(DeviceStorage.Key.MagIdentifier).getOrThrow()
            }.onFailure { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Delete deviceId, clientId, clientSecret, clientCredentialsExpiration, clientCertificateExpirationDate, clientCertificateRenewDate or magIdentifier failure: ${throwable.message}",
                    throwable
                )
            }

        // The key pair is created before generateCSR is called further down.
        kotlin
            .runCatching { clientCertificateUtility.createNewKeyPair() }
            .onFailure { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Generate KeyPair failure: ${throwable.message}",
                    throwable
                )
            }

        val response =
            when (val initializeResult = initializeCall.execute(InitializeCall.Request(nonce))) {
                is Failure -> {
                    // Only the log message depends on the failure kind; the original ErrorCause is
                    // passed to ErrorRegistering unchanged.
                    val message =
                        when (val failure = initializeResult.failure) {
                            is ErrorCause.Exception -> "Initialize call exception: ${failure.exception.message}"
                            is ErrorCause.NetworkResponseError -> "Initialize call failure"
                        }
                    // toException supplies a throwable for both failure kinds, including network
                    // response errors that carry no exception.
                    return toTransition(
                        state = ErrorRegistering(di = di, errorCause = initializeResult.failure),
                        message = message,
                        throwable = initializeResult.failure.toException()
                    )
                }
                is Success -> initializeResult.success
            }

        // The same device name goes into the CSR domain component and into the register request.
        val deviceName = deviceNameUtility.getDeviceName()

        val clientCertificateRequest =
            runCatching {
                // The common name is a fixed literal, while the organizational unit carries the
                // Base64 form of the nonce.
                clientCertificateUtility.generateCSR(
                    commonName = "clientName",
                    organizationName = configuration.organization,
                    organizationalUnitName = nonce.encodeBase64(),
                    domainComponent = deviceName
                )
            }.getOrElse { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Generate CSR failure: ${throwable.message}",
                    throwable
                )
            }

        // The register request pairs the credentials from the initialize response with the nonce
        // as device id.
        val result =
            when (
                val registerResult = registerClientCall.execute(
                    RegisterClientCall.Request(
                        clientId = response.clientId,
                        clientSecret = response.clientSecret,
                        deviceId = nonce,
                        csr = clientCertificateRequest,
                        deviceName = deviceName
                    )
                )
            ) {
                is Failure -> {
                    val message =
                        when (val failure = registerResult.failure) {
                            is ErrorCause.Exception -> "Register call exception: ${failure.exception.message}"
                            is ErrorCause.NetworkResponseError -> "Register Client call failure"
                        }
                    return toTransition(
                        state = ErrorRegistering(di = di, errorCause = registerResult.failure),
                        message = message,
                        throwable = registerResult.failure.toException()
                    )
                }
                is Success -> registerResult.success
            }

        // The certificate is stored before any storage values are written, so a failure here
        // leaves the completion flag unset.
        kotlin
            .runCatching { clientCertificateUtility.storeClientCertificateData(result.clientCertificate) }
            .onFailure { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Store Client Certificate failure: ${throwable.message}",
                    throwable
                )
            }

        // The issued date is the local clock time at this point and is not read from the
        // certificate.
        val clientCertificateIssuedDate = clock.now()

        val clientCertificateExpirationDate =
            kotlin
                .runCatching {
                    // The expiration date comes from the certificate itself, and a read failure
                    // ends registration like the other steps.
                    extractCertificateExpirationDate(result.clientCertificate)
                }.getOrElse { throwable ->
                    return toTransition(
                        state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                        message = "Could not read notAfter from certificate: ${throwable.message}",
                        throwable
                    )
                }

        // The credentials expiry is derived from the clientExpiration value of the initialize
        // response; unlike the steps around it, this call is not wrapped in runCatching.
        val clientCredentialsExpirationDate =
            calculateClientCredentialsExpirationDate(response.clientExpiration)

        kotlin
            .runCatching {
                // The nonce is persisted as the device id, matching the deviceId sent in the
                // register request.
                deviceStorage.put(DeviceStorage.Key.DeviceId, nonce).getOrThrow()
                deviceStorage.put(DeviceStorage.Key.ClientId, response.clientId).getOrThrow()
                deviceStorage.put(DeviceStorage.Key.ClientSecret, response.clientSecret).getOrThrow()
                deviceStorage.put(
                    DeviceStorage.Key.ClientCredentialsExpirationDate,
                    clientCredentialsExpirationDate
                ).getOrThrow()
                deviceStorage.put(DeviceStorage.Key.ClientCertificateExpirationDate, clientCertificateExpirationDate).getOrThrow()
                deviceStorage.put(DeviceStorage.Key.ClientCertificateIssuedDate, clientCertificateIssuedDate).getOrThrow()
                deviceStorage.put(DeviceStorage.Key.MagIdentifier, result.magIdentifier).getOrThrow()
                // The completion flag is written last, so it is set only after every other value
                // has been stored.
                deviceStorage.put(DeviceStorage.Key.RegistrationCompleted, true).getOrThrow()
            }.onFailure { throwable ->
                return toTransition(
                    state = ErrorRegistering(di = di, errorCause = ErrorCause.Exception(throwable)),
                    message = "Save deviceId, clientId, clientSecret, clientCredentialsExpiration, clientCertificateExpirationDate, clientCertificateRenewDate, magIdentifier or registrationFinished failure: ${throwable.message}",
                    throwable
                )
            }

        // Reached only when every step above succeeded.
        return toTransition(ActivateClientCertificate(di))
    }
}

package nl.bratero.mag.internal

import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json

import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.core.InternalStateObserver
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.core.MagStateObserver
import nl.bratero.mag.internal.anonymousstate.AnonymousState
import nl.bratero.mag.internal.anonymousstate.AnonymousStateManager
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedState
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedStateManager
import nl.bratero.mag.internal.clientcertificate.ClientCertificateUtility
import nl.bratero.mag.internal.devicestate.DeviceState
import nl.bratero.mag.internal.devicestate.DeviceStateManager
import nl.bratero.mag.internal.functions.CalculateClientCredentialsExpirationDate
import nl.bratero.mag.internal.functions.CalculateTokenExpirationDate
import nl.bratero.mag.internal.functions.DeriveCodeChallenge
import nl.bratero.mag.internal.functions.ExtractCertificateExpirationDate
import nl.bratero.mag.internal.functions.ExtractIDTokenExpirationDate
import nl.bratero.mag.internal.functions.GenerateCodeVerifier
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredAccessToken
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCertificate
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredClientCredentials
import nl.bratero.mag.internal.functions.ResponseIndicatesExpiredOrRevokedRefreshToken
import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidIDToken
import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidMagIdentifier
import nl.bratero.mag.internal.functions.ResponseIndicatesUnauthorizedClient
import nl.bratero.mag.internal.network.calls.DeviceRemoveCall
import nl.bratero.mag.internal.network.calls.DeviceRenewCall
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.network.calls.InitializeCall
import nl.bratero.mag.internal.network.calls.PlainHttpCall
import nl.bratero.mag.internal.network.calls.RegisterClientCall
import nl.bratero.mag.internal.statemachine.StateMachine
import nl.bratero.mag.internal.storage.AnonymousStorage
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage
import nl.bratero.mag.internal.util.DeviceNameUtility
import nl.bratero.mag.internal.util.MessageDigest
import nl.bratero.mag.internal.util.SecureRandom
import nl.bratero.mag.network.NetworkEngine
import nl.bratero.mag.storage.KeyValueStorage

/**
 * Implementation of the [DependencyContainer] to actually inject the dependencies.
 *
 * @property configuration Configuration settings.
 * @property networkEngine Network engine used to make requests.
 * @property publicKeyValueStorage Public key-value storage.
 * @property authenticatedKeyValueStorage Storage for sensitive information.
 * @property clientCertificateManager Provides the client certificate
 * @property magStateObserver Used by external clients to observe external state change.
 * @property internalStateObserver Used by external clients to observe internal state change.
 */
internal class DependencyContainerImpl(
    override val configuration: MagConfiguration,
    override val networkEngine: NetworkEngine,
    override val publicKeyValueStorage: KeyValueStorage,
    override val authenticatedKeyValueStorage: KeyValueStorage,
    override val clientCertificateManager: ClientCertificateManager,
    override val magStateObserver: MagStateObserver,
    override val internalStateObserver: InternalStateObserver,
) : DependencyContainer {

    /**
     * The clock is required to determine expiration of certificates and tokens.
     */
    override val clock: Clock by lazy(ClockProvider)

    /**
     * For creating and deleting blocks in storage.
     */
    override val deviceStorage: DeviceStorage by lazy(DeviceStorageProvider(this))

    /**
     * For creating and deleting blocks in storage.
     */
    override val anonymousStorage: AnonymousStorage by lazy(AnonymousStorageProvider(this))

    /**
     * For creating and deleting blocks in storage.
     */
    override val publicAuthenticatedStorage: PublicAuthenticatedStorage by lazy(PublicAuthenticatedStorageProvider(this))

    /**
     * For creating and deleting blocks in storage.
     */
    override val protectedAuthenticatedStorage: ProtectedAuthenticatedStorage by lazy(ProtectedAuthenticatedStorageProvider(this))

    /**
     * Returns a serializer to convert a data class to a byte array.
     */
    override val json: Json by lazy(JsonProvider)

    /**
     * Generates bytes that can be used as random input or key material
     * or as input entropy for cryptographic operations.
     */
    override val secureRandom: SecureRandom by lazy(SecureRandomProvider)

    /**
     * Hash function that is part of MAG.
     */
    override val messageDigest: MessageDigest by lazy(MessageDigestProvider)

    /**
     * Generates a code_verifier to be used in the OAuth flow.
     */
    override val generateCodeVerifier: GenerateCodeVerifier by lazy(GenerateCodeVerifierProvider(this))

    /**
     * Derives a code_challenge to be used in the OAuth flow.
     */
    override val deriveCodeChallenge: DeriveCodeChallenge by lazy(DeriveCodeChallengeProvider(this))

    /**
     * Generates a friendly name for the user's device.
     */
    override val deviceNameUtility: DeviceNameUtility by lazy(DeviceNameUtilityProvider)

    /**
     * For extracting the expiration date from the ID token.
     */
    override val extractIDTokenExpirationDate: ExtractIDTokenExpirationDate by lazy(ExtractIDTokenExpirationDateProvider(this))

    /**
     * For extracting the expiration date from the client certificate.
     */
    override val extractCertificateExpirationDate: ExtractCertificateExpirationDate by lazy(ExtractCertificateExpirationDateProvider(this))

    /**
     * For calculating the expiration date from the client credentials.
     */
    override val calculateClientCredentialsExpirationDate: CalculateClientCredentialsExpirationDate by lazy(CalculateClientCredentialsExpirationDateProvider(this))

    /**
     * For calculating the expiration date of the tokens.
     */
    override val calculateTokenExpirationDate: CalculateTokenExpirationDate by lazy(CalculateTokenExpirationDateProvider(this))

    /**
     * For determining whether the client certificate is expired.
     */
    override val responseIndicatesExpiredClientCertificate: ResponseIndicatesExpiredClientCertificate by lazy(ResponseIndicatesExpiredClientCertificateProvider)

    /**
     * For determining whether the client credentials are expired.
     */
    override val responseIndicatesExpiredClientCredentials: ResponseIndicatesExpiredClientCredentials by lazy(ResponseIndicatesExpiredClientCredentialsProvider)

    /**
     * For determining whether a magIdentifier is invalid.
     */
    override val responseIndicatesInvalidMagIdentifier: ResponseIndicatesInvalidMagIdentifier by lazy(ResponseIndicatesInvalidMagIdentifierProvider)

    /**
     * For determining whether an access token is expired.
     */
    override val responseIndicatesExpiredAccessToken: ResponseIndicatesExpiredAccessToken by lazy(ResponseIndicatesExpiredAccessTokenProvider)

    /**
     * For determining whether the refresh token is expired or revoked.
     */
    override val responseIndicatesExpiredOrRevokedRefreshToken: ResponseIndicatesExpiredOrRevokedRefreshToken by lazy(ResponseIndicatesExpiredOrRevokedRefreshTokenProvider)

    /**
     * For determining whether a client has unauthorized access to the server.
     */
    override val responseIndicatesUnauthorizedClient: ResponseIndicatesUnauthorizedClient by lazy(ResponseIndicatesUnauthorizedClientProvider)

    /**
     * For determining whether the ID token is invalid.
     */
    override val responseIndicatesInvalidIDToken: ResponseIndicatesInvalidIDToken by lazy(ResponseIndicatesInvalidIDTokenProvider)

    /**
     * Network call to send a plain HTTP request.
     */
    override val plainHttpCall: PlainHttpCall by lazy(PlainHttpCallProvider(this))

    /**
     * Network call to the initialization endpoint of the server.
     */
    override val initializeCall: InitializeCall by lazy(InitializeCallProvider(this))

    /**
     * Network call to register the client.
     */
    override val registerClientCall: RegisterClientCall by lazy(RegisterClientCallProvider(this))

    /**
     * Network call for requesting or refreshing tokens.
     */
    override val getTokenCall: GetTokenCall by lazy(GetTokenCallProvider(this))

    /**
     * Network call to renew a device.
     */
    override val deviceRenewCall: DeviceRenewCall by lazy(DeviceRenewCallProvider(this))

    /**
     * Network call to remove a device.
     */
    override val deviceRemoveCall: DeviceRemoveCall by lazy(DeviceRemoveCallProvider(this))

    /**
     * For creating state machine for device enrollment.
     */
    override val deviceStateMachine: StateMachine<DeviceState> by lazy(DeviceStateMachineProvider(this))

    /**
     * For creating a state manager for device enrollment.
     */
    override val deviceStateManager: DeviceStateManager by lazy(DeviceStateManagerProvider(this))

    /**
     * For creating a state machine for anonymous sessions.
     */
    override val anonymousStateMachine: StateMachine<AnonymousState> by lazy(AnonymousStateMachineProvider(this))

    /**
     * For creating a state manager for anonymous sessions.
     */
    override val anonymousStateManager: AnonymousStateManager by lazy(AnonymousStateManagerProvider(this))

    /**
     * For creating a state machine for authenticated sessions.
     */
    override val authenticatedStateMachine: StateMachine<AuthenticatedState> by lazy(AuthenticatedStateMachineProvider(this))

    /**
     * For creating a state manager for authenticated sessions.
     */
    override val authenticatedStateManager: AuthenticatedStateManager by lazy(AuthenticatedStateManagerProvider(this))

    /**
     * A collector that emits the last updated state in terms of the different state machines.
     */
    override val magStateCollector: MagStateCollector by lazy(MagStateCollectorProvider(this))

    /**
     * Utility for the client certificate.
     */
    override val clientCertificateUtility: ClientCertificateUtility by lazy(ClientCertificateUtilityProvider(this))
}

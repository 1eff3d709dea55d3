/*
 * Declares the collaborators that one MAG client is built from, plus a factory that creates the
 * container from what the app passes in: the configuration, network engine, two key-value
 * storages, client certificate manager and two observers. Next to those app-supplied pieces, the
 * interface lists internally built ones: typed storages, three state machines with their managers,
 * network calls and small function objects. DependencyContainerImpl provides the implementation,
 * and the internal client reads the ones it uses lazily on first access.
 */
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
 * Supplies the collaborators of the internal client and its providers. A caller that needs one
 * instance for its whole lifetime keeps the result itself, as the SAML artifact provider does with
 * getTokenCall through lazy.
 */
internal interface DependencyContainer {
    /**
     * Current-time source from kotlinx-datetime.
     */
    val clock: Clock
    val json: Json

    /**
     * Read by the internal client for currentMagState, and run in its own coroutine alongside the
     * three state machines during the lifecycle.
     */
    val magStateCollector: MagStateCollector

    /**
     * This property, the two key-value storages and both observers match the factory parameters of
     * the same names.
     */
    val networkEngine: NetworkEngine
    /**
     * Public and authenticated data use two separate key-value storages, and the internal client
     * exposes both.
     */
    val publicKeyValueStorage: KeyValueStorage
    val authenticatedKeyValueStorage: KeyValueStorage
    val magStateObserver: MagStateObserver
    val internalStateObserver: InternalStateObserver

    /**
     * Also a factory parameter, which the internal client reads as magConfiguration.
     */
    val configuration: MagConfiguration
    val deviceStorage: DeviceStorage
    val protectedAuthenticatedStorage: ProtectedAuthenticatedStorage
    val publicAuthenticatedStorage: PublicAuthenticatedStorage
    val anonymousStorage: AnonymousStorage
    val messageDigest: MessageDigest
    val deviceNameUtility: DeviceNameUtility
    /**
     * Consulted first when the internal client validates a response, and a RETRY_REQUEST from it
     * ends validation at once. It also supplies the MAG identifier and client credentials, and it
     * takes a timeout in milliseconds when removing.
     */
    val deviceStateManager: DeviceStateManager
    val deviceRemoveCall: DeviceRemoveCall
    val initializeCall: InitializeCall
    val plainHttpCall: PlainHttpCall
    /**
     * The device, anonymous and authenticated machines each run in their own coroutine for as long
     * as the lifecycle job lives.
     */
    val deviceStateMachine: StateMachine<DeviceState>
    val anonymousStateMachine: StateMachine<AnonymousState>
    /**
     * Supplies the anonymous access token, and validates a response only when an anonymous token
     * was used to build the request.
     */
    val anonymousStateManager: AnonymousStateManager
    val authenticatedStateMachine: StateMachine<AuthenticatedState>
    /**
     * Supplies the authenticated access token and accepts an Authorization through authorize. It
     * validates a response only when an authenticated token was used to build the request.
     */
    val authenticatedStateManager: AuthenticatedStateManager
    /**
     * The SAML artifact provider reads this once, lazily. It then executes it with a request
     * carrying a custom grant type, the artifact and the relay state.
     */
    val getTokenCall: GetTokenCall
    val registerClientCall: RegisterClientCall
    val deviceRenewCall: DeviceRenewCall
    /**
     * Factory parameter, which the internal client exposes as clientCertificateManager.
     */
    val clientCertificateManager: ClientCertificateManager
    val clientCertificateUtility: ClientCertificateUtility
    val secureRandom: SecureRandom
    val generateCodeVerifier: GenerateCodeVerifier
    val deriveCodeChallenge: DeriveCodeChallenge
    val extractCertificateExpirationDate: ExtractCertificateExpirationDate
    val calculateClientCredentialsExpirationDate: CalculateClientCredentialsExpirationDate
    val responseIndicatesExpiredClientCertificate: ResponseIndicatesExpiredClientCertificate
    val responseIndicatesInvalidMagIdentifier: ResponseIndicatesInvalidMagIdentifier
    val responseIndicatesExpiredClientCredentials: ResponseIndicatesExpiredClientCredentials
    val responseIndicatesUnauthorizedClient: ResponseIndicatesUnauthorizedClient
    val calculateTokenExpirationDate: CalculateTokenExpirationDate
    val extractIDTokenExpirationDate: ExtractIDTokenExpirationDate
    val responseIndicatesInvalidIDToken: ResponseIndicatesInvalidIDToken
    val responseIndicatesExpiredAccessToken: ResponseIndicatesExpiredAccessToken
    val responseIndicatesExpiredOrRevokedRefreshToken: ResponseIndicatesExpiredOrRevokedRefreshToken
}

/**
 * Builds the container of one client from what the app supplied.
 */
internal fun DependencyContainer(
    configuration: MagConfiguration,
    networkEngine: NetworkEngine,
    publicKeyValueStorage: KeyValueStorage,
    authenticatedKeyValueStorage: KeyValueStorage,
    clientCertificateManager: ClientCertificateManager,
    magStateObserver: MagStateObserver,
    internalStateObserver: InternalStateObserver,
): DependencyContainer = DependencyContainerImpl(
    configuration,
    networkEngine,
    publicKeyValueStorage,
    authenticatedKeyValueStorage,
    clientCertificateManager,
    magStateObserver,
    internalStateObserver,
)

/*
 * Java front for MagClient. The constructor converts both future storages once with
 * toKeyValueStorage, so every storage access inside MagClient awaits a Java future. @JvmOverloads
 * adds Java constructors without the last one or two observers, which then default to lambdas that
 * ignore their arguments. Each call starts a coroutine with future on a fresh scope and returns
 * its CompletableFuture; currentMagState and destroy are the only synchronous members.
 */
package nl.bratero.mag.core.java.wrapper

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future

import nl.bratero.mag.clientcertificate.ClientCertificateManager
import nl.bratero.mag.core.Authorization
import nl.bratero.mag.core.ClientCredentials
import nl.bratero.mag.core.InternalStateObserver
import nl.bratero.mag.core.MagClient
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.core.MagState
import nl.bratero.mag.core.MagStateObserver
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.network.NetworkEngine
import nl.bratero.mag.network.NetworkResponse

/**
 * [MagClient] intended for use by Java developers: the storages are [FutureKeyValueStorageJavaWrapper]s,
 * and every call returns a [CompletableFuture]. A failed [Result] completes the future exceptionally.
 */
public class MagClientJavaWrapper @JvmOverloads constructor(
    configuration: MagConfiguration,
    networkEngine: NetworkEngine,
    publicKeyValueStorage: FutureKeyValueStorageJavaWrapper,
    authenticatedKeyValueStorage: FutureKeyValueStorageJavaWrapper,
    clientCertificateManager: ClientCertificateManager,
    magStateObserver: MagStateObserver = MagStateObserver { _ -> },
    internalStateObserver: InternalStateObserver = InternalStateObserver { _, _, _, _, _ -> },
) {
    /**
     * The client this wrapper forwards to, for example to build a
     * [SamlArtAuthorizationProviderJavaWrapper].
     */
    public val magClient: MagClient = MagClient(
        configuration,
        networkEngine,
        publicKeyValueStorage.toKeyValueStorage(),
        authenticatedKeyValueStorage.toKeyValueStorage(),
        clientCertificateManager,
        magStateObserver,
        internalStateObserver,
    )

    /**
     * A new scope on Dispatchers.Default is built on each access, so every request runs in its own
     * scope.
     */
    private val scope: CoroutineScope
        get() = CoroutineScope(context = Dispatchers.Default)

    // Read straight from magClient on the calling thread, not through a future.
    public val currentMagState: MagState
        get() = magClient.currentMagState

    // getOrThrow rethrows a failed Result's exception inside the coroutine, so the future
    // completes exceptionally and Java's get() raises it wrapped in an ExecutionException.
    public fun getMagIdentifier(): CompletableFuture<String> =
        scope.future { magClient.getMagIdentifier().getOrThrow() }

    public fun getClientCredentials(): CompletableFuture<ClientCredentials> =
        scope.future { magClient.getClientCredentials().getOrThrow() }

    public fun getAnonymousAccessToken(): CompletableFuture<String> =
        scope.future { magClient.getAnonymousAccessToken().getOrThrow() }

    public fun getAuthenticatedAccessToken(): CompletableFuture<String> =
        scope.future { magClient.getAuthenticatedAccessToken().getOrThrow() }

    // No getOrThrow here: whatever ValidationResult comes back becomes the future's value, and
    // only a thrown exception fails the future.
    public fun validateNetworkResponse(
        networkResponse: NetworkResponse,
        usedClientCredentials: ClientCredentials?,
        usedAnonymousToken: String?,
        usedAuthenticatedToken: String?,
    ): CompletableFuture<ValidationResult> = scope.future {
        magClient.validateNetworkResponse(networkResponse, usedClientCredentials, usedAnonymousToken, usedAuthenticatedToken)
    }

    // Completes with Unit, which Java sees as Unit.INSTANCE.
    public fun authorize(authorization: Authorization): CompletableFuture<Unit> =
        scope.future { magClient.authorize(authorization).getOrThrow() }

    // The call's outcome is not unwrapped: the future completes once the call returns, and only a
    // thrown exception fails it; timeoutInMs goes through unchanged.
    public fun removeAndDestroy(timeoutInMs: Int): CompletableFuture<Unit> =
        scope.future { magClient.removeAndDestroy(timeoutInMs) }

    public fun removeAndRestart(timeoutInMs: Int): CompletableFuture<Unit> =
        scope.future { magClient.removeAndRestart(timeoutInMs) }

    public fun restart(): CompletableFuture<Unit> = scope.future { magClient.restart() }

    // Runs synchronously; the wrapper itself cancels no running future, since each one lives in
    // its own scope.
    public fun destroy() {
        magClient.destroy()
    }
}

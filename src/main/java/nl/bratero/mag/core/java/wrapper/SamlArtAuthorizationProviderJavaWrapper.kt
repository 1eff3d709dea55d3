/*
 * Lets Java callers trade a SAML artifact for an Authorization by running the suspending call on
 * the default dispatcher and returning a CompletableFuture.
 */
package nl.bratero.mag.core.java.wrapper

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future

import nl.bratero.mag.core.Authorization
import nl.bratero.mag.core.SamlArtAuthorizationProvider

/**
 * Wrapper for [SamlArtAuthorizationProvider] intended for use by Java developers
 */
public class SamlArtAuthorizationProviderJavaWrapper(
    private val samlArtAuthorizationProvider: SamlArtAuthorizationProvider,
) {

    private val scope: CoroutineScope
        get() = CoroutineScope(context = Dispatchers.Default)

    public fun requestAuthorization(samlArt: String, relayState: String): CompletableFuture<Authorization> =
        scope.future {
            // getOrThrow rethrows a failed Result, so the future completes exceptionally with that
            // error.
            samlArtAuthorizationProvider.requestAuthorization(samlArt, relayState).getOrThrow()
        }
}

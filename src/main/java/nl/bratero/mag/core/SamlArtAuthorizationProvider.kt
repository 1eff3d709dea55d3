/*
 * Being suspend, the call must run in a coroutine; failures come back inside the Result instead of
 * being thrown.
 */
package nl.bratero.mag.core

/**
 * Exchanges a SAML artifact for an [Authorization]. The authorization is not stored: pass it to
 * [MagClient.authorize].
 */
interface SamlArtAuthorizationProvider {
    suspend fun requestAuthorization(samlArt: String, relayState: String?): Result<Authorization>
}

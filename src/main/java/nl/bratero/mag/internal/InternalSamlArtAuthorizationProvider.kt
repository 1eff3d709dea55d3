/*
 * A suspending call in which relayState is optional; success or failure comes back as a Result.
 */
package nl.bratero.mag.internal

import nl.bratero.mag.core.Authorization

/**
 * Exchanges a SAML artifact for an [Authorization] at the token endpoint.
 */
internal interface InternalSamlArtAuthorizationProvider {
    suspend fun requestAuthorization(samlArt: String, relayState: String?): Result<Authorization>
}

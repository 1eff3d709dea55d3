/*
 * Builds the public SAML artifact provider on top of a MagClient. It reaches the client's internal
 * client and hands each requestAuthorization call, unchanged, to an internal provider bound to the
 * given grant type.
 */
package nl.bratero.mag.core

import nl.bratero.mag.internal.InternalMagClientProvider
import nl.bratero.mag.internal.InternalSamlArtAuthorizationProvider

public fun SamlArtAuthorizationProvider(
    magClient: MagClient,
    grantType: String,
): SamlArtAuthorizationProvider {
    // Only a client that exposes a non-null internal client is accepted. Any other client, or a
    // null internal client, falls through to the exception at the end.
    if (magClient is InternalMagClientProvider) {
        val internalMagClient = magClient.internalMagClient
        if (internalMagClient != null) {
            val internalSamlArtAuthorizationProvider = InternalSamlArtAuthorizationProvider(
                internalMagClient,
                grantType,
            )
            return object : SamlArtAuthorizationProvider {
                override suspend fun requestAuthorization(
                    samlArt: String,
                    relayState: String?,
                ): Result<Authorization> {
                    return internalSamlArtAuthorizationProvider.requestAuthorization(
                        samlArt,
                        relayState,
                    )
                }
            }
        }
    }
    throw IllegalArgumentException("MagClient does not inherit from InternalMagClient")
}

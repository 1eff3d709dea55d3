/*
 * Trades a SAML artifact for an Authorization through the token call of the client's dependency
 * container. The first factory wraps the app's grant-type string as a custom grant type and reuses
 * the client's container. The second builds the provider object, which reads getTokenCall once on
 * first use and maps a Success into an Authorization. A Failure is turned into an exception, which
 * runCatching returns as a failed Result.
 */
package nl.bratero.mag.internal

import nl.bratero.mag.core.Authorization
import nl.bratero.mag.internal.network.calls.GetTokenCall
import nl.bratero.mag.internal.util.Failure
import nl.bratero.mag.internal.util.Success
import nl.bratero.mag.internal.util.toException

internal fun InternalSamlArtAuthorizationProvider(
    internalMagClient: InternalMagClient,
    grantType: String,
): InternalSamlArtAuthorizationProvider {
    return InternalSamlArtAuthorizationProvider(
        di = internalMagClient.di,
        grantType = GetTokenCall.GrantType.Custom(grantType),
    )
}

internal fun InternalSamlArtAuthorizationProvider(
    di: DependencyContainer,
    grantType: GetTokenCall.GrantType,
): InternalSamlArtAuthorizationProvider {
    return object : InternalSamlArtAuthorizationProvider {
        private val getTokenCall: GetTokenCall by lazy { di.getTokenCall }

        override suspend fun requestAuthorization(samlArt: String, relayState: String?): Result<Authorization> {
            return runCatching {
                val request = GetTokenCall.Request(
                    grantType = grantType,
                    samlArt = samlArt,
                    relayState = relayState,
                )

                when (val result = getTokenCall.execute(request)) {
                    is Failure -> throw result.failure.toException()
                    is Success -> result.success.run {
                        // The response's expiresIn becomes accessTokenExpiresIn, while the other
                        // four fields map by the same name.
                        Authorization(
                            accessToken = accessToken,
                            accessTokenExpiresIn = expiresIn,
                            refreshToken = refreshToken,
                            refreshTokenExpiresIn = refreshTokenExpiresIn,
                            idToken = idToken,
                        )
                    }
                }
            }
        }
    }
}

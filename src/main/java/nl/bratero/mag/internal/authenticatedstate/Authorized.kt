/*
 * Contract for the authorized state: read the stored access token, test whether it has expired,
 * and request a refresh.
 */
package nl.bratero.mag.internal.authenticatedstate

internal interface Authorized : AuthenticatedState {
    companion object {
        const val name = "Authorized"
    }

    suspend fun getAccessToken(): Result<String>

    suspend fun accessTokenNeedsRefresh(): Boolean

    fun refreshAccessToken()
}

/*
 * Contract for the anonymous state that holds an access token and can be told to refresh it.
 */
package nl.bratero.mag.internal.anonymousstate

internal interface Authorized : AnonymousState {
    fun refreshAccessToken()

    suspend fun getAccessToken(): Result<String>

    suspend fun accessTokenNeedsRefresh(): Boolean

    companion object {
        const val name = "Authorized"
    }
}

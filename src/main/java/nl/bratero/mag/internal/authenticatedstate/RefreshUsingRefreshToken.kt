package nl.bratero.mag.internal.authenticatedstate

/**
 * Authenticated state; the companion name serves as its state name.
 */
internal interface RefreshUsingRefreshToken : AuthenticatedState {
    companion object {
        const val name = "RefreshUsingRefreshToken"
    }
}

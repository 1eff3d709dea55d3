package nl.bratero.mag.internal.authenticatedstate

internal interface StoringAuthorization : AuthenticatedState {
    companion object {
        /**
         * Fixed state name for this state's implementations.
         */
        const val name = "StoringAuthorization"
    }
}

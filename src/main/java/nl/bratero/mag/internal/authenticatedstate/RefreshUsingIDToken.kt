package nl.bratero.mag.internal.authenticatedstate

internal interface RefreshUsingIDToken : AuthenticatedState {
    companion object {
        /**
         * Constant lets callers compare state names without holding an instance.
         */
        const val name = "RefreshUsingIDToken"
    }
}

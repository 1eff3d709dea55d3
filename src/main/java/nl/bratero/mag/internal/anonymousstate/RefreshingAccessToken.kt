package nl.bratero.mag.internal.anonymousstate

/**
 * Anonymous state
 *
 * @see AnonymousState
 */

internal interface RefreshingAccessToken : AnonymousState {

    companion object {
        /**
         * State name, readable without an instance of this state.
         */
        const val name: String = "RefreshingAccessToken"
    }
}

package nl.bratero.mag.internal.anonymousstate

/**
 * Declares only its name beyond what AnonymousState provides.
 */
internal interface Authorizing : AnonymousState {
    companion object {
        const val name = "Authorizing"
    }
}

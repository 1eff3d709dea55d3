/*
 * Marker type and fixed name for the state after anonymous data deletion.
 */
package nl.bratero.mag.internal.anonymousstate

internal interface Removed : AnonymousState {
    companion object {
        const val name = "Removed"
    }
}

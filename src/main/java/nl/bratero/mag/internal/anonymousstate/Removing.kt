/*
 * Marker type and fixed name for the state that deletes stored anonymous data.
 */
package nl.bratero.mag.internal.anonymousstate

internal interface Removing : AnonymousState {
    companion object {
        const val name = "Removing"
    }
}

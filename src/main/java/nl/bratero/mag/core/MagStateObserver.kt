/*
 * A lambda can implement it, as the no-op default in MagClientJavaWrapper does.
 */
package nl.bratero.mag.core

/**
 * Told each change of the [MagState].
 */
fun interface MagStateObserver {
    fun onStateChanged(state: MagState)
}

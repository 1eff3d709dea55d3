/*
 * Enumerates the states reported through MagClient.currentMagState.
 */
package nl.bratero.mag.core

enum class MagState {
    UNKNOWN, ANONYMOUS, AUTHENTICATED, CORRUPT
}

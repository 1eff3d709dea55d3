/*
 * These are singleton events, so a screen matches them by identity.
 */
package io.gallero.sdk.ui.utils

/**
 * Events every screen handles: the user cancelled, or the licence refused the feature.
 */
sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()

    object InvalidLicense : CommonNavigationEvent()
}

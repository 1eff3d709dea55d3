package io.gallero.sdk.ui.utils

/**
 * Marker of everything a view model sends to its screen through [Router.navEvents].
 */
interface Event

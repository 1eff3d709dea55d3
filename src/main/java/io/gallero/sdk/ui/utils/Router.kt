/*
 * It separates the view model's sending side from the screen's collecting side.
 */
package io.gallero.sdk.ui.utils

import kotlinx.coroutines.flow.Flow

/**
 * Hands the events of a view model to the screen that collects [navEvents].
 */
interface Router {
    val navEvents: Flow<Event>

    suspend fun navigate(event: Event)
}

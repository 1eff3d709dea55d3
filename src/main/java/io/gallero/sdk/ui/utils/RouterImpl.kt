/*
 * The router is backed by a buffered Channel: navigate suspends only when the buffer is full, and
 * receiveAsFlow hands each event to a single collector.
 */
package io.gallero.sdk.ui.utils

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * [Router] over a buffered channel: each event is delivered once, also when it is sent before the
 * screen starts collecting.
 */
class RouterImpl : Router {
    private val events = Channel<Event>(Channel.BUFFERED)

    override val navEvents: Flow<Event> = events.receiveAsFlow()

    override suspend fun navigate(event: Event) {
        events.send(event)
    }
}

package nl.bratero.mag.internal

import kotlinx.datetime.Clock

/**
 * Provides new instances of type [Clock]
 */
internal object ClockProvider : () -> Clock {
    /**
     * Produces a new instance of type [Clock]
     *
     * @return A new [Clock] instance
     */
    override fun invoke(): Clock = Clock.System
}

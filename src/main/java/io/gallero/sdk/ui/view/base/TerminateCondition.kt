package io.gallero.sdk.ui.view.base

/**
 * Decides whether a screen ends as soon as it is created.
 */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}

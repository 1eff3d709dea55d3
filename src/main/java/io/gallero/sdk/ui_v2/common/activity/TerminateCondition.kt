/*
 * Answers whether a screen should end immediately when it is created.
 */
package io.gallero.sdk.ui_v2.common.activity

/**
 * Decides whether a screen ends right at its creation.
 */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}

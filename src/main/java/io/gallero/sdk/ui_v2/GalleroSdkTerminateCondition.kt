package io.gallero.sdk.ui_v2

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition

/**
 * Implements [TerminateCondition] to terminate the activity in case [GalleroSDKInitializer] was not initialized
 */
internal class GalleroSdkTerminateCondition : TerminateCondition {
    /**
     * Returns true, ending the activity at creation, whenever the SDK has not been initialized.
     */
    override fun terminateOnCreate(): Boolean = !GalleroSDKInitializer.isInitialized
}

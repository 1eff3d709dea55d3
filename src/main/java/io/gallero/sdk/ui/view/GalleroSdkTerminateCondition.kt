package io.gallero.sdk.ui.view

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Ends a screen as it is created when the SDK has not been initialized ([GalleroSDKInitializer]).
 */
class GalleroSdkTerminateCondition : TerminateCondition {
    override fun terminateOnCreate(): Boolean = !GalleroSDKInitializer.isInitialized
}

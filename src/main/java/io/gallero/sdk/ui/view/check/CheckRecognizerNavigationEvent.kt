package io.gallero.sdk.ui.view.check

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the cheque screen's view model.
 */
sealed class CheckRecognizerNavigationEvent : Event {
    /** A cheque was read: the screen returns the wrapper of the stored result. */
    class CheckRecognized(val result: ResultWrapper<CheckRecognizerResult>) : CheckRecognizerNavigationEvent()
}

package io.gallero.sdk.ui.view.mc

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the medical certificate screen's view model.
 */
sealed class MedicalCertificateNavigationEvent : Event {
    /** The picture was read: the screen returns the result kept in the repository. */
    class CertificateRecognized(val result: ResultWrapper<MedicalCertificateRecognizerResult>) : MedicalCertificateNavigationEvent()

    /** The picture gave no certificate: the screen shows its error dialog. */
    object RecognitionFailed : MedicalCertificateNavigationEvent()
}

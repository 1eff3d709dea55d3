/*
 * Dagger component for MedicalCertificateRecognizerActivity; it depends on SDKUIComponent only,
 * and DaggerMedicalCertificateRecognizerComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

/**
 * The medical certificate screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface MedicalCertificateRecognizerComponent {
    fun inject(activity: MedicalCertificateRecognizerActivity)
}

/*
 * Dagger component for HealthInsuranceCardScannerActivity; it depends on SDKUIComponent only, and
 * DaggerHealthInsuranceCardCameraComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity

/**
 * The health insurance card screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface HealthInsuranceCardCameraComponent {
    fun inject(activity: HealthInsuranceCardScannerActivity)
}

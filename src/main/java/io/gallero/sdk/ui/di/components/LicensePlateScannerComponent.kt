/*
 * Dagger component for LicensePlateScannerActivity; it depends on SDKUIComponent only, and
 * DaggerLicensePlateScannerComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity

/**
 * The licence plate screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface LicensePlateScannerComponent {
    fun inject(activity: LicensePlateScannerActivity)
}

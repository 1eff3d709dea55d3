/*
 * Dagger component for MRZScannerActivity; it depends on SDKUIComponent and installs MrzModule,
 * and DaggerMRZCameraComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity

/**
 * The MRZ screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class], modules = [MrzModule::class])
interface MRZCameraComponent {
    fun inject(activity: MRZScannerActivity)
}

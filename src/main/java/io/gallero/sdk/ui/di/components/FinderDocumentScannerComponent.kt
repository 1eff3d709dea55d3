/*
 * Dagger component for FinderDocumentScannerActivity; it depends on SDKUIComponent only, and
 * DaggerFinderDocumentScannerComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

/**
 * The finder document scanner screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface FinderDocumentScannerComponent {
    fun inject(activity: FinderDocumentScannerActivity)
}

/*
 * Dagger component for GenericDocumentRecognizerActivity; it depends on SDKUIComponent only, and
 * DaggerGenericDocumentComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

/**
 * The generic document screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class])
interface GenericDocumentComponent {
    fun inject(activity: GenericDocumentRecognizerActivity)
}

/*
 * Dagger component for CroppingActivity; it depends on SDKUIComponent and installs
 * EditPolygonModule, and DaggerEditPolygonComponent implements it.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.edit.CroppingActivity

/**
 * The cropping screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class], modules = [EditPolygonModule::class])
interface EditPolygonComponent {
    fun inject(activity: CroppingActivity)
}

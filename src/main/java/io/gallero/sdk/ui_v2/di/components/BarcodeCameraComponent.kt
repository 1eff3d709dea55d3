/*
 * Builds one barcode screen's graph on top of SDKUIComponent. Because BarcodeModule takes a
 * configuration, each build needs a BarcodeModule instance, and inject then sets the
 * ScreenInjector's factory.
 */
package io.gallero.sdk.ui_v2.di.components

import io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule
import javax.inject.Scope

/**
 * One barcode scanner screen's graph: its configuration and the view models of the three use
 * cases, over the SDK's barcode detector.
 */
@BarcodeCameraScope
@dagger.Component(
    dependencies = [SDKUIComponent::class],
    modules = [BarcodeModule::class, ViewModelFactoryModule::class, DispatchersModule::class]
)
interface BarcodeCameraComponent {
    fun inject(screenInjector: ScreenInjector)
}

/**
 * Bindings marked with this scope exist once per component instance.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class BarcodeCameraScope

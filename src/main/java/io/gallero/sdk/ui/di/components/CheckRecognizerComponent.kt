/*
 * The graph for CheckRecognizerActivity, built on SDKUIComponent with CheckRecognizerModule;
 * inject has to run before the activity reads its injected fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.modules.CheckRecognizerModule
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity

/**
 * The cheque screen's graph.
 */
@Component(dependencies = [SDKUIComponent::class], modules = [CheckRecognizerModule::class])
interface CheckRecognizerComponent {
    fun inject(activity: CheckRecognizerActivity)
}

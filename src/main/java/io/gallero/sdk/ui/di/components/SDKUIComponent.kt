/*
 * Aliases let the v1 screens' code in this package refer to the shared SDK graph component and to
 * Dagger's implementation class for it.
 */
package io.gallero.sdk.ui.di.components

/** The v1 screens build on the same SDK graph component as the Compose screens. */
typealias SDKUIComponent = io.gallero.sdk.ui_v2.di.components.SDKUIComponent

typealias DaggerSDKUIComponent = io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent

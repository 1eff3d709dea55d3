/*
 * RequestCameraPermission is sent at most once per view model, and ShowCameraPermissionSetting
 * each time onActivateCameraPermission is called.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

/**
 * What a screen does for the camera permission: ask for it, or open the app's settings where the
 * user grants it after refusing the request.
 */
sealed class PermissionEvents : Event {
    object RequestCameraPermission : PermissionEvents()

    object ShowCameraPermissionSetting : PermissionEvents()
}

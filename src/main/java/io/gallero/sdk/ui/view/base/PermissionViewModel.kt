/*
 * The state is first read when the view model is built. checkPermission and
 * cameraPermissionChanged both refresh it, but only checkPermission may also send a request event.
 * Events go out through the delegated Router inside viewModelScope, so they stop when the view
 * model is cleared.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the camera permission of a screen. The permission is asked for once by [checkPermission];
 * after a refusal the screen's "enable camera" button leads to the app's settings.
 */
class PermissionViewModel(private val context: Context) : ViewModel(), IPermissionViewModel,
    Router by RouterImpl() {

    private val permissionGranted = MutableStateFlow(isGranted())
    override val cameraPermissionGranted: StateFlow<Boolean> = permissionGranted

    /**
     * This flag is never reset. After one refusal, checkPermission only refreshes the state, and
     * the settings event becomes the only remaining route to grant the permission.
     */
    private var permissionRequested = false

    override fun checkPermission() {
        // The state is refreshed before the test, so a permission granted elsewhere since the last
        // read sends no request.
        permissionGranted.value = isGranted()
        if (!permissionGranted.value && !permissionRequested) {
            permissionRequested = true
            viewModelScope.launch { navigate(PermissionEvents.RequestCameraPermission) }
        }
    }

    override fun cameraPermissionChanged() {
        // Refreshes the state without asking, so a refused request does not trigger another one.
        permissionGranted.value = isGranted()
    }

    override fun onActivateCameraPermission() {
        viewModelScope.launch { navigate(PermissionEvents.ShowCameraPermissionSetting) }
    }

    private fun isGranted() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

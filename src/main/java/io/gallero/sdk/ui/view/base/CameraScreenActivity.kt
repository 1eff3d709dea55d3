/*
 * Ties the camera's lifetime to the activity lifecycle. onStart runs before onResume, so the
 * permission state is refreshed or requested before the camera is opened with it.
 */
package io.gallero.sdk.ui.view.base

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Base of the screens that run a camera: asks for the camera permission when the screen starts, opens the
 * camera on resume and once the permission request is answered, and closes it on pause. A screen whose views
 * show the permission through a [PermissionViewModel] hands it in as [permissionViewModel]: the permission is
 * then asked for and read through it.
 */
abstract class CameraScreenActivity : NFBaseActivity() {

    /** The screen's permission view model, or null when the screen asks for the permission itself. */
    protected open val permissionViewModel: PermissionViewModel?
        get() = null

    /** Opens the camera when [granted]; else the screen shows that the camera is closed. */
    protected abstract fun openCamera(granted: Boolean)

    /** Stops the camera as the screen pauses. */
    protected abstract fun closeCamera()

    override fun onStart() {
        super.onStart()
        val permissions = permissionViewModel
        // With a view model, checkPermission refreshes its state and may send a request event.
        // Without one, the system request is made directly.
        if (permissions != null) permissions.checkPermission() else tryAskCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        openCamera(isCameraPermissionGranted())
    }

    override fun onPause() {
        // The camera is closed before super.onPause, so it is stopped while the activity is still
        // fully running.
        closeCamera()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are left to the superclass.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // This runs before openCamera so that the view model's value, which
            // isCameraPermissionGranted reads, is already current.
            permissionViewModel?.cameraPermissionChanged()
            openCamera(isCameraPermissionGranted())
        }
    }

    /**
     * Prefers the view model's last read value, which may be stale until refreshed. Without a view
     * model it asks the system directly.
     */
    private fun isCameraPermissionGranted() = permissionViewModel?.cameraPermissionGranted?.value
        ?: (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
}

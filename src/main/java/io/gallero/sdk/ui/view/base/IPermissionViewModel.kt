/*
 * Lets camera screens and their views share one permission state.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The camera permission state that the camera views show and the screens act on.
 */
interface IPermissionViewModel {
    /**
     * Holds the last value read.
     */
    val cameraPermissionGranted: StateFlow<Boolean>
    /**
     * Carries the permission actions the screen must perform.
     */
    val navEvents: Flow<Event>

    /** Reads the permission again; asks for it once when it is not granted. */
    fun checkPermission()

    /** Reads the permission again after the request was answered. */
    fun cameraPermissionChanged()

    /** The user asked to enable the camera after refusing it. */
    fun onActivateCameraPermission()
}

/*
 * Holds the camera screen's state as flows seeded from a CameraConfiguration, and reacts to UI
 * actions. onAction emits into a shared flow, and the init collector throttles it. The collector
 * sends flash, zoom and camera-module clicks to the toggle methods and every other action to
 * processAction for subclasses. Zoom is a ZoomCameraValue kept inside zoomRange, which starts from
 * the configured steps and is narrowed whenever supportedZoomRange is set. previewEnabled joins
 * permission and screen visibility.
 */
package io.gallero.sdk.ui_v2.common.camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui_v2.common.CameraConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.CameraPreviewMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.OrientationLockMode
import io.gallero.sdk.ui_v2.common.components.CameraModuleClickAction
import io.gallero.sdk.ui_v2.common.components.FlashClickAction
import io.gallero.sdk.ui_v2.common.components.ZoomClickAction
import io.gallero.sdk.ui_v2.common.utils.throttleFirst
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

open class GalleroComposeCameraViewModel(
  private val defaultConfiguration: CameraConfiguration,
  private val flashAvailable: Boolean
) : ViewModel() {

  companion object {

    val DEFAULT_ZOOM_STEPS = listOf(1.0, 2.0, 5.0)
  }

  /**
   * This flow has no replay and no buffer, so emit suspends until the init collector takes the
   * action. That is why onAction emits inside a launched coroutine.
   */
  protected val actions = MutableSharedFlow<UiAction>()

  val permissionEnabled = MutableStateFlow(false)

  val zoomState = MutableStateFlow(ZoomCameraValue(zoomFactor = getDefaultZoomValue().toFloat(), applyValue = true))

  /**
   * The range is the overlap of ZoomRange's limits and the smallest and largest configured steps.
   * zoomSteps must not be empty, because min() and max() throw on an empty list.
   */
  val zoomRange = MutableStateFlow(ZoomRange(ZoomRange.MIN_ZOOM.coerceAtLeast(defaultConfiguration.zoomSteps.min().toFloat()), ZoomRange.MAX_ZOOM.coerceAtMost(defaultConfiguration.zoomSteps.max().toFloat())))

  var supportedZoomRange: ZoomRange = zoomRange.value
    set(value) {
      field = value
      // This clamps the current range into the supported one. For example, a range of 1..5 with a
      // supported range of 0.5..3 gives 1..3, and a zoom of 4 is then pulled down to 3.
      val min = zoomRange.value.minZoomRatio.coerceAtMost(value.maxZoomRatio).coerceAtLeast(value.minZoomRatio)
      val max = zoomRange.value.maxZoomRatio.coerceAtLeast(value.minZoomRatio).coerceAtMost(value.maxZoomRatio)
      zoomRange.value = ZoomRange(min, max)
      if (zoomState.value.zoomFactor < zoomRange.value.minZoomRatio) {
        zoomState.value = ZoomCameraValue(zoomRange.value.minZoomRatio, applyValue = true)
      }
      if (zoomState.value.zoomFactor > zoomRange.value.maxZoomRatio) {
        zoomState.value = ZoomCameraValue(zoomRange.value.maxZoomRatio, applyValue = true)
      }
    }

  /**
   * This emits 1f until the mapped zoomState value arrives. Eager sharing keeps it current even
   * with no UI subscriber.
   */
  val zoomFactorUi: StateFlow<Float> = zoomState
    .map { it.zoomFactor }
    .stateIn(viewModelScope, SharingStarted.Eagerly, 1f)

  /**
   * The configured default is clamped to the step bounds. For example, a default of 10 with steps
   * 1, 2 and 5 gives 5.
   */
  private fun getDefaultZoomValue() = defaultConfiguration.defaultZoomFactor.coerceIn(
    defaultConfiguration.zoomSteps.min(),
    defaultConfiguration.zoomSteps.max()
  )

  fun onPinchToZoom(zoom: Float) {
    // Pinch values are stored unclamped and with applyValue false, while every other zoom write in
    // this class uses true.
    zoomState.value = ZoomCameraValue(zoom, false)
  }

  private var preferableZoomSteps: List<Double> = defaultConfiguration.zoomSteps
    set(value) {
      val cleanupSteps = cleanupZoomSteps(value)
      if (cleanupSteps.isNotEmpty() && cleanupSteps.size == 1) {
        cleanupSteps + cleanupSteps.first()
      }
      field = value

      if (zoomState.value.zoomFactor < cleanupSteps.first()) {
        zoomState.value = ZoomCameraValue(value.first().toFloat(), applyValue = true)
      } else if (zoomState.value.zoomFactor > cleanupSteps.last()) {
        zoomState.value = ZoomCameraValue(value.last().toFloat(), applyValue = true)
      }
    }

  /**
   * Each step is clamped into supportedZoomRange, then duplicates are removed and the list is
   * sorted. For example, steps 5, 1, 2 and 8 with a supported range of 1..6 give 1, 2, 5, 6.
   */
  private fun cleanupZoomSteps(value: List<Double>): List<Double> =
    value.map { it.toFloat().coerceIn(supportedZoomRange.minZoomRatio, supportedZoomRange.maxZoomRatio).toDouble() }.distinct().sorted()

  val flashEnabled = MutableStateFlow(defaultConfiguration.flashEnabled)
  /**
   * The flash button needs hardware flash and is off for the front camera.
   */
  val flashButtonEnabled = MutableStateFlow(flashAvailable && defaultConfiguration.cameraModule != CameraModule.FRONT)
  val cameraModule = MutableStateFlow(defaultConfiguration.cameraModule)

  val minFocusDistanceLock = MutableStateFlow(defaultConfiguration.minFocusDistanceLock)

  val touchToFocusEnabled = MutableStateFlow(defaultConfiguration.touchToFocusEnabled)

  val pinchToZoomEnabled = MutableStateFlow(defaultConfiguration.pinchToZoomEnabled)

  val orientationLockMode = MutableStateFlow(defaultConfiguration.orientationLockMode)

  val cameraPreviewMode = MutableStateFlow(defaultConfiguration.cameraPreviewMode)

  val cameraHovered = MutableStateFlow(false)

  val screenState = MutableStateFlow<ScreenState>(ScreenState.Hidden)

  /**
   * The preview is true only when permission is granted and the screen is Shown. It starts false.
   */
  val previewEnabled = combine(permissionEnabled, screenState) { permission, screenState ->
    permission && screenState == ScreenState.Shown
  }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

  init {
    // Repeated clicks within 300 ms are ignored
    actions.throttleFirst(Constants.Ui.defaultClicksThrottleTimeMs).onEach {
      // Actions are handled one at a time, so a slow processAction delays the actions that follow
      // it.
      when (it) {
        FlashClickAction -> toggleFlashState()
        ZoomClickAction -> toggleZoomState()
        CameraModuleClickAction -> toggleCameraMode()
        else -> processAction(it)
      }
    }.launchIn(viewModelScope)
  }

  private fun toggleFlashState() {
    flashEnabled.value = !flashEnabled.value
  }

  /**
   * BACK_WIDEST also switches to FRONT, so repeated clicks alternate only between BACK and FRONT.
   * After each switch, zoom resets to the default and flash turns off.
   */
  private fun toggleCameraMode() {
    cameraModule.value = when (cameraModule.value) {
      CameraModule.BACK -> CameraModule.FRONT
      CameraModule.FRONT -> CameraModule.BACK
      CameraModule.BACK_WIDEST -> CameraModule.FRONT
    }
    when (cameraModule.value) {
      CameraModule.BACK -> flashButtonEnabled.value = flashAvailable
      CameraModule.FRONT -> flashButtonEnabled.value = false
      CameraModule.BACK_WIDEST -> flashButtonEnabled.value = flashAvailable
    }

    zoomState.value = ZoomCameraValue(getDefaultZoomValue().toFloat(), applyValue = true)
    flashEnabled.value = false
  }

  private fun toggleZoomState() {
    val zoom = zoomState.value.zoomFactor.toDouble()
    val sortedZoomSteps = cleanupZoomSteps(preferableZoomSteps)

    // Finds the highest step at or below the current zoom, or index 0 if the zoom is below every
    // step.
    var activeStepIndex = 0
    sortedZoomSteps.forEachIndexed { index, step ->
      if (zoom >= step) {
        activeStepIndex = index
      }
    }

    // This moves to the next step and wraps to the first after the last. For example, with steps
    // 1, 2 and 5, a zoom of 2.3 goes to 5, and a zoom of 5 goes back to 1.
    val nextStepIndex = if (activeStepIndex < sortedZoomSteps.lastIndex) {
      activeStepIndex + 1
    } else {
      0
    }

    zoomState.value = ZoomCameraValue(sortedZoomSteps[nextStepIndex].toFloat(), applyValue = true)
  }

  /**
   * This hook does nothing by default. Subclasses override it to handle actions other than the
   * three click toggles.
   */
  protected open suspend fun processAction(action: UiAction) = Unit

  fun onAction(action: UiAction) {
    viewModelScope.launch {
      actions.emit(action)
    }
  }
}

/*
 * Applies a text data scanner's JSON configuration and native configuration to the camera view,
 * its bindings, the view model, the text recognizer and the host window. setConfiguration stores
 * both configurations; applyConfigurationValue then reads them and walks the JSON parameter list,
 * setting each value on its target. Paired top bar colors fall back to resource colors when only
 * one is given. Native parameters are walked inside that loop, and the native callback classes are
 * instantiated by reflection when the scanner step is applied.
 */
package io.gallero.sdk.ui.view.generictext.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible

import com.example.gallero_lib_complete.R

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.generictext.TextDataCameraView
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeParam
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerParameter
import io.gallero.sdk.ui.view.generictext.configuration.json.getIterator
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

import kotlin.math.roundToInt

class TextDataScannerConfigurationHelper {

    /**
     * JSON configuration read by applyConfigurationValue; when null, the JSON parameter list is
     * empty and nothing in the loop below runs.
     */
    var config: TextDataScannerJsonConfiguration? = null

    /**
     * Supplies the native parameters and the callback classes; when null, the scanner step gets
     * null callbacks.
     */
    var nativeConfig: TextDataScannerNativeConfiguration? = null

    /**
     * Set configuration params for [TextDataCameraView].
     */
    internal fun applyConfigurationValue(
        viewModel: TextDataScannerCameraViewModel,
        view: TextDataCameraView,
        genericTextRecognizer: GenericTextRecognizer,
        context: Context
    ) {
        val binding = view.binding
        // Each branch below reads its value with !!, so a parameter that is listed while its value
        // is null throws NullPointerException.
        val jsonParams = config?.getIterator() ?: emptyList()
        val nativeParams = nativeConfig?.getIterator() ?: emptyList()
        jsonParams.forEach { param ->
            when (param) {
                TextDataScannerParameter.TopBarBackgroundColor -> {
                    val color = config?.topBarBackgroundColor!!.toSdk()
                    // The context is cast to Activity to reach the window, so any other Context
                    // throws ClassCastException here.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Luminance above 0.5 means a light bar color, which gets dark status bar
                    // icons. Pure white has luminance 1.0 and sets the flag; pure black has 0.0
                    // and leaves it. Assigning systemUiVisibility replaces any flags set before.
                    if (ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    binding.cameraTopToolbar.setBackgroundColor(color)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                TextDataScannerParameter.CancelButtonTitle -> {
                    binding.cancelView.setText(config?.cancelButtonTitle!!)
                }
                TextDataScannerParameter.UseButtonsAllCaps -> {
                    val useAllCaps = config?.useButtonsAllCaps!!
                    view.permissionBinding.enableCameraBtn.isAllCaps = useAllCaps
                    binding.cancelView.isAllCaps = useAllCaps
                }
                // Both color parameters share one branch. Whichever appears builds the full state
                // list, using the resource default for a color that is not listed. When both are
                // listed, the branch runs twice with the same result.
                TextDataScannerParameter.TopBarButtonsActiveColor,
                TextDataScannerParameter.TopBarButtonsInactiveColor -> {
                    val activeColor = if (jsonParams.contains(TextDataScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor?.toSdk()!!
                    } else {
                        ContextCompat.getColor(binding.galleroCameraView.context, R.color.gallero_sdk_colorAccent)
                    }
                    val inactiveColor = if (jsonParams.contains(TextDataScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor?.toSdk()!!
                    } else {
                        ContextCompat.getColor(
                            binding.galleroCameraView.context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }

                    // A ColorStateList uses the first state set that matches. A pressed but
                    // unchecked view matches the first entry and gets the active color. Only an
                    // unpressed, unchecked view gets the inactive color.
                    val colorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ),
                        intArrayOf(activeColor, activeColor, inactiveColor)
                    )
                    binding.flashIcon.setColorFilter(colorStateList)
                    binding.cancelView.setColorFilter(colorStateList, activeColor)
                    // The permission screen's text, button and icon take only the active color,
                    // with no pressed or checked states.
                    view.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    view.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    view.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }

                TextDataScannerParameter.ReplaceCancelButtonWithIcon -> {
                    val replace = config?.replaceCancelButtonWithIcon!!
                    // Only true swaps in the back arrow drawable; false keeps the cancel view's
                    // current content.
                    if (replace) binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                }
                TextDataScannerParameter.OrientationLockMode -> {
                    // If toSdk yields null, the orientation mode is left unchanged.
                    config?.orientationLockMode!!.toSdk()?.let {
                        view.setCameraOrientationMode(it)
                    }
                }
                TextDataScannerParameter.CameraPreviewMode -> {
                    view.setCameraPreviewMode(CameraPreviewMode.fromJson(config?.cameraPreviewMode!!))
                }
                TextDataScannerParameter.CameraModule -> {
                    // This is skipped when no camera module is set or fromJson yields null.
                    config?.cameraModule?.let { CameraModule.fromJson(it) }?.let {
                        view.setCameraModule(it)
                    }
                }
                TextDataScannerParameter.WordBoxHighlightColor -> {
                    binding.wordboxPreview.setColor(config?.wordBoxHighlightColor!!.toSdk())
                }
                TextDataScannerParameter.MinimumNumberOfRequiredFramesWithEqualRecognitionResult -> {
                    genericTextRecognizer.minimumNumberOfRequiredFramesWithEqualRecognitionResult =
                        config?.minimumNumberOfRequiredFramesWithEqualRecognitionResult!!
                }
                TextDataScannerParameter.MaximumNumberOfAccumulatedFrames -> {
                    genericTextRecognizer.maximumNumberOfAccumulatedFrames = config?.maximumNumberOfAccumulatedFrames!!
                }
                TextDataScannerParameter.WordBoxHighlightEnabled -> {
                    val enabled = config?.wordBoxHighlightEnabled!!
                    binding.wordboxPreview.isVisible = enabled
                }
                TextDataScannerParameter.CameraOverlayColor -> {
                    binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                }
                TextDataScannerParameter.FinderLineWidth -> {
                    // The width is truncated to whole dp before being converted to pixels. For
                    // example, 2.7 becomes 2 dp, which is 6 px at a display density of 3.0.
                    binding.finderOverlay.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.finderLineWidth!!.toInt().toFloat(),
                            binding.finderOverlay.context.resources.displayMetrics,
                        ).roundToInt()
                    )
                }
                TextDataScannerParameter.FinderLineColor -> {
                    binding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                }
                TextDataScannerParameter.FlashEnabled -> {
                    val state = config?.flashEnabled!!
                    viewModel.setFlashEnabled(state)
                }
                TextDataScannerParameter.TextDataScannerStep -> {
                    val step = TextDataScannerStep.fromJson(
                        jsonConfig = config?.textDataScannerStep!!
                    )
                    // Each callback class is instantiated through its declared no-argument
                    // constructor, so a class without one throws NoSuchMethodException. A fresh
                    // instance is made every time this branch runs, and it stays null when the
                    // native configuration or the class is absent.
                    val validationCallback = nativeConfig?.validationCallback?.getDeclaredConstructor()
                        ?.newInstance()

                    val cleanCallback = nativeConfig?.cleanRecognitionResultCallback?.getDeclaredConstructor()
                        ?.newInstance()

                    // copy keeps every field read from the JSON step and replaces only the two
                    // callbacks.
                    viewModel.setSteps(step.copy(
                        validationCallback = validationCallback,
                        cleanRecognitionResultCallback = cleanCallback
                    ))
                }
                TextDataScannerParameter.TouchToFocusEnabled -> {
                    view.binding.galleroCameraView.setAutoFocusOnTouch(config?.touchToFocusEnabled!!)
                }
                TextDataScannerParameter.OcrResolutionLimit -> {
                    // The limit is truncated to an Int before being passed to the recognizer.
                    genericTextRecognizer.ocrResolutionLimit = config?.ocrResolutionLimit!!.toInt()
                }
                TextDataScannerParameter.FinderTextHintColor -> {
                    view.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())
                }
                TextDataScannerParameter.EnableCameraButtonTitle -> {
                    // This is a direct assignment without !!, so a null title clears the button
                    // text instead of throwing.
                    view.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle
                }
                TextDataScannerParameter.EnableCameraExplanationText -> {
                    view.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText
                }
                else -> Unit
            }

            // The native list is applied inside the JSON loop. If there are no JSON parameters,
            // this loop does not run, so native parameters are not applied.
            nativeParams.forEach { nativeParam ->
                when (nativeParam) {
                    is TextDataScannerNativeParam.CleanResultCallback -> {
                        // Applied together with the scanner step.
                    }
                    is TextDataScannerNativeParam.CancelButtonIcon -> {
                        // This runs after the JSON branch in the same pass, so a native cancel
                        // icon replaces the back arrow set by ReplaceCancelButtonWithIcon.
                        binding.cancelView.setImageDrawableResource(nativeParam.value)
                    }
                    is TextDataScannerNativeParam.TextValidationCallbackParam -> {
                        // Applied together with the scanner step.
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Replaces both configurations at once, and either may be null. It must be called before
     * applyConfigurationValue, which reads only the stored values.
     */
    fun setConfiguration(
        config: TextDataScannerJsonConfiguration?,
        nativeConfig: TextDataScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}

/*
 * Holds a JSON-derived scanner configuration and a native configuration, and copies their values
 * onto a license plate camera screen. setConfiguration only stores the two objects. Later,
 * applyConfigurationValue walks the parameters each configuration lists and pushes every value
 * into the view's bindings, the view model, the scanner, or the confirmation dialog settings.
 * setConfiguration has to run first, because until then both lists are empty and no setting
 * changes. Native parameters are applied after all JSON parameters, so a native cancel icon
 * replaces any icon the JSON pass set.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils

import com.example.gallero_lib_complete.R

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeParam
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerParameter
import io.gallero.sdk.ui.view.licenseplate.configuration.json.iterator
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.configuration.json.toSdk as toLicensePlateSdk

import kotlin.math.roundToInt

class LicensePlateScannerConfigurationHelper {
    /**
     * Null until setConfiguration runs, and null again if a caller passes null there; a null
     * configuration contributes no parameters.
     */
    private var config: LicensePlateScannerJsonConfiguration? = null
    private var nativeConfig: LicensePlateScannerNativeConfiguration? = null

    /**
     * Each branch reads its value with !!, so it relies on the iterator listing only parameters
     * whose value is set. A listed parameter with a null value throws a NullPointerException
     * partway through, leaving earlier settings applied and later ones skipped.
     */
    internal fun applyConfigurationValue(
        viewModel: LicensePlateScannerCameraViewModel,
        view: LicensePlateCameraView,
        licensePlateScanner: LicensePlateScanner,
        confirmationDialogConfig: LicensePlateDialogConfig,
        context: Context
    ) {

        val binding = view.binding
        // Missing configurations become empty lists, so each loop simply does nothing.
        val params = config?.iterator ?: emptyList()
        val nativeParams = nativeConfig?.iterator ?: emptyList()

        for (param in params) {
            when (param) {
                // These two parameters have no view-level effect here and are skipped.
                LicensePlateScannerParameter.Version, LicensePlateScannerParameter.Screen -> Unit

                LicensePlateScannerParameter.ScanStrategy -> licensePlateScanner.setScanStrategy(config?.scanStrategy!!.toLicensePlateSdk())

                LicensePlateScannerParameter.CameraOverlayColor -> binding.finderOverlay.setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                LicensePlateScannerParameter.FinderLineColor -> binding.finderOverlay.setStrokeColor(config?.finderLineColor!!.toSdk())
                // The width is truncated to a whole dp before conversion to pixels: 2.7 becomes 2
                // dp, which at a display density of 3.0 gives 6 px.
                LicensePlateScannerParameter.FinderLineWidth -> {
                    binding.finderOverlay.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.finderLineWidth!!.toInt().toFloat(),
                            binding.finderOverlay.context.resources.displayMetrics
                        ).roundToInt()
                    )
                }
                // No !! here, so a null hint is passed straight to the TextView.
                LicensePlateScannerParameter.FinderTextHint -> view.descriptionBinding.finderDescription.text =
                    config?.finderTextHint
                LicensePlateScannerParameter.FinderTextHintColor -> view.descriptionBinding.finderDescription.setTextColor(config?.finderTextHintColor!!.toSdk())

                LicensePlateScannerParameter.FlashEnabled -> viewModel.setFlashEnabled(config?.flashEnabled!!)

                LicensePlateScannerParameter.OrientationLockMode -> {
                    // toSdk can return null, and then the current orientation mode stays
                    // unchanged.
                    config?.orientationLockMode!!.toSdk()?.let { view.setCameraOrientationMode(it) }
                }

                LicensePlateScannerParameter.TopBarBackgroundColor -> {
                    val statusBarColor = config?.topBarBackgroundColor!!.toSdk()
                    // The cast throws ClassCastException if the supplied context is not an
                    // Activity; the window calls are null-safe.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = statusBarColor

                    // Light status bar backgrounds need dark status bar icons
                    val isLight = ColorUtils.calculateLuminance(statusBarColor) > 0.5

                    // Luminance 1.0 (white) sets the light-status-bar flag and 0.0 (black) does
                    // not. Assigning systemUiVisibility replaces all other UI flags, and a dark
                    // color leaves the existing flags untouched.
                    if (isLight) {
                        window?.decorView?.systemUiVisibility =
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    // The toolbar and the permission screen use the same color as the status bar
                    // so the top area looks continuous.
                    binding.cameraTopToolbar.setBackgroundColor(statusBarColor)
                    view.permissionBinding.cameraPermissionView.setBackgroundColor(statusBarColor)
                }

                // Either parameter rebuilds both colors, and an absent one falls back to an SDK
                // color resource. If both are listed the branch runs twice and gives the same
                // result each time.
                LicensePlateScannerParameter.TopBarButtonsActiveColor,
                LicensePlateScannerParameter.TopBarButtonsInactiveColor -> {
                    val topBarActiveColor = if (params.contains(LicensePlateScannerParameter.TopBarButtonsActiveColor)) {
                        config?.topBarButtonsActiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(view.context, R.color.gallero_sdk_colorAccent)
                    }
                    val topBarInactiveColor = if (params.contains(LicensePlateScannerParameter.TopBarButtonsInactiveColor)) {
                        config?.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(
                            view.context,
                            R.color.gallero_sdk_camera_tool_button_color_inactive
                        )
                    }

                    // ColorStateList picks the first state set that matches, so order matters. A
                    // view that is pressed but unchecked matches the first entry and gets the
                    // active color. A view that is neither pressed nor checked falls through to
                    // the inactive color.
                    val states = arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    val colors = intArrayOf(
                        topBarActiveColor,
                        topBarActiveColor,
                        topBarInactiveColor
                    )

                    val list = ColorStateList(states, colors)
                    binding.flashIcon.setColorFilter(list)
                    binding.cancelView.setColorFilter(list, topBarActiveColor)

                    // The permission screen has no checked state, so its text and icon always take
                    // the active color.
                    view.permissionBinding.cameraPermissionDescription
                        .setTextColor(topBarActiveColor)
                    view.permissionBinding.enableCameraBtn
                        .setTextColor(topBarActiveColor)
                    view.permissionBinding.cameraPermissionIcon
                        .setColorFilter(topBarActiveColor)
                }

                // These values go directly to the scanner, which must be the instance that will
                // run the scan for them to take effect.
                LicensePlateScannerParameter.MinNumberOfRequiredFramesWithEqualRecognitionResult -> licensePlateScanner.setMinimumNumberOfRequiredFramesWithEqualScanResult(
                    config?.minNumberOfRequiredFramesWithEqualRecognitionResult!!
                )
                LicensePlateScannerParameter.MaximumNumberOfAccumulatedFrames -> licensePlateScanner.setMaximumNumberOfAccumulatedFrames(
                    config?.maximumNumberOfAccumulatedFrames!!
                )

                // One flag controls caps on both the enable-camera button and the cancel button.
                LicensePlateScannerParameter.UseButtonsAllCaps -> config?.useButtonsAllCaps!!.let { useButtonsAllCaps ->
                    view.permissionBinding.enableCameraBtn.isAllCaps = useButtonsAllCaps
                    binding.cancelView.isAllCaps = useButtonsAllCaps
                }
                LicensePlateScannerParameter.SignificantShakeDelay -> view.setSignificantShakeDelay(
                    config?.significantShakeDelay!!
                )
                // False leaves the current cancel button content as it is; true swaps in the
                // back-arrow drawable.
                LicensePlateScannerParameter.ReplaceCancelButtonWithIcon -> config?.replaceCancelButtonWithIcon!!.let { replaceCancelButtonWithIcon ->
                    if (replaceCancelButtonWithIcon) binding.cancelView.setImageDrawableResource(
                        R.drawable.gallero_arrow_back_24
                    )
                }

                // CameraPreviewMode.fromJson and CameraModule.fromJson turn the raw JSON values
                // into the camera enums before they reach the view.
                LicensePlateScannerParameter.CameraPreviewMode -> view.setCameraPreviewMode(
                    CameraPreviewMode.fromJson(config?.cameraPreviewMode!!)
                )

                LicensePlateScannerParameter.CameraModule -> view.setCameraModule(
                    CameraModule.fromJson(config?.cameraModule!!)
                )
                LicensePlateScannerParameter.CancelButtonTitle -> binding.cancelView.setText(
                    config?.cancelButtonTitle!!)
                // Like the hint text, these titles are assigned without !!, so a null value is
                // passed to the widget.
                LicensePlateScannerParameter.EnableCameraButtonTitle -> view.permissionBinding.enableCameraBtn.text =
                    config?.enableCameraButtonTitle
                LicensePlateScannerParameter.EnableCameraExplanationText -> view.permissionBinding.cameraPermissionDescription.text =
                    config?.enableCameraExplanationText
                // Touch-to-focus is set on the camera view itself rather than through the view
                // model.
                LicensePlateScannerParameter.TouchToFocusEnabled -> binding.galleroCameraView.setAutoFocusOnTouch(
                    config?.touchToFocusEnabled!!
                )

                // The caller's dialog config object is mutated in place, so the caller sees these
                // values when it later builds the dialog.
                LicensePlateScannerParameter.ConfirmationDialogTitle -> confirmationDialogConfig.dialogTitle =
                    config?.confirmationDialogTitle!!
                LicensePlateScannerParameter.ConfirmationDialogMessage -> confirmationDialogConfig.dialogMessage =
                    config?.confirmationDialogMessage!!
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonTitle -> confirmationDialogConfig.confirmButtonText =
                    config?.confirmationDialogConfirmButtonTitle!!
                LicensePlateScannerParameter.ConfirmationDialogRetryButtonTitle -> confirmationDialogConfig.retryButtonText =
                    config?.confirmationDialogRetryButtonTitle!!
                LicensePlateScannerParameter.ConfirmationDialogAccentColor -> confirmationDialogConfig.accentColor =
                    config?.confirmationDialogAccentColor!!.toSdk()
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilled -> confirmationDialogConfig.isButtonFilled =
                    config?.confirmationDialogConfirmButtonFilled!!
                LicensePlateScannerParameter.ConfirmationDialogConfirmButtonFilledTextColor -> confirmationDialogConfig.filledButtonTextColor =
                    config?.confirmationDialogConfirmButtonFilledTextColor!!.toSdk()
            }
        }
        // The native pass reads only CancelButtonIcon and ignores every other native parameter
        // type. Running it after the JSON loop means its drawable resource wins over
        // ReplaceCancelButtonWithIcon.
        for (param in nativeParams) {
            if (param is LicensePlateScannerNativeParam.CancelButtonIcon) {
                binding.cancelView.setImageDrawableResource(
                    param.value
                )
            }
        }
    }

    /**
     * Replaces both stored configurations, and passing null clears one. Nothing on screen changes
     * until applyConfigurationValue is called again.
     */
    fun setConfiguration(
        config: LicensePlateScannerJsonConfiguration?,
        nativeConfig: LicensePlateScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}

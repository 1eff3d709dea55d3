/*
 * Holds a JSON-derived barcode scanner configuration and a native one, and copies their values
 * onto a BarcodeCameraViewModel, a BarcodeCameraView and a BarcodeConfirmationDialogConfiguration.
 * setConfiguration must run before applyConfigurationValue; otherwise both parameter lists are
 * empty and nothing changes. The JSON parameters are applied first, in the order getIterator
 * returns them. The native parameters follow, so a native barcode filter, cancel icon, MSI Plessey
 * algorithm set or zoom ratio replaces a value set from JSON. Besides the two stored
 * configurations, the only state kept is the success-beep flag, which callers read through
 * isPlaySuccessBeep after applying.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.app.Activity
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.BarcodeEanUpcNoExtensionsFilter
import io.gallero.sdk.barcode.BarcodeExtensionsFilter
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.configuration.json.JsonBarcodesExtensionFilter
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam as BarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerParameter.*
import io.gallero.sdk.ui.view.barcode.configuration.json.getIterator
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import java.util.EnumSet
import kotlin.math.roundToInt

/**
 * Stateful adapter between parsed scanner configuration and the live camera UI; one instance keeps
 * its configurations until setConfiguration is called again.
 */
class BarcodeCameraConfigurationHelper {

    /**
     * A null value means no JSON parameter is applied, because its iterator falls back to an empty
     * list.
     */
    private var config: BarcodeScannerJsonConfiguration? = null
    private var nativeConfig: BarcodeScannerNativeConfiguration? = null

    /**
     * Starts as true and changes only when the JSON SuccessBeepEnabled parameter is applied.
     */
    private var playSuccessBeep = true

    fun isPlaySuccessBeep(): Boolean = playSuccessBeep

    /**
     * Only stores the references; nothing reaches the view until applyConfigurationValue runs.
     * Values already pushed to a view are not reverted when null is passed here.
     */
    fun setConfiguration(
        config: BarcodeScannerJsonConfiguration?,
        nativeConfig: BarcodeScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }

    /**
     * Walks the JSON parameters, then the native ones, writing each into the view model, the
     * camera view bindings or the dialog configuration. Most JSON branches use `!!` on the
     * matching field, so a listed parameter whose field is null throws NullPointerException.
     */
    fun applyConfigurationValue(
        barcodeCameraViewModel: BarcodeCameraViewModel,
        barcodeCameraView: BarcodeCameraView,
        barcodeConfirmationDialogConfiguration: BarcodeConfirmationDialogConfiguration
    ) {
        val binding = barcodeCameraView.cameraBinding
        val config = this@BarcodeCameraConfigurationHelper.config
        // With no JSON configuration the list is empty, so the first loop does nothing.
        val iterator = config?.getIterator() ?: emptyList()
        val nativeConfig = this@BarcodeCameraConfigurationHelper.nativeConfig
        val nativeIterator = nativeConfig?.getIterator() ?: emptyList()

        iterator.forEach { option ->
            when (option) {
                AcceptedDocumentFormats -> config?.let {
                    // Each JSON format is converted to its SDK counterpart one by one, and the
                    // list keeps the same order.
                    barcodeCameraViewModel.acceptedDocumentFormats = it.acceptedDocumentFormats!!.map { it.toSdk() }
                }
                BarcodesExtensionFilter -> {
                    // Any other value, including null, leaves the view model's current
                    // barcodeFilter in place.
                    when (config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> {
                            barcodeCameraViewModel.barcodeFilter = BarcodeExtensionsFilter()
                        }
                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> {
                            barcodeCameraViewModel.barcodeFilter = BarcodeEanUpcNoExtensionsFilter()
                        }
                        else -> {}
                    }
                }
                CameraOverlayColor -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                        .setOverlayColor(config?.cameraOverlayColor!!.toSdk())
                }
                CameraModule -> {
                    config?.let { barcodeCameraView.cameraModule = io.gallero.sdk.camera.CameraModule.fromJson(it.cameraModule!!) }
                }
                CameraZoomFactor -> {
                    // Does nothing without a zoom range. Each missing bound falls back to the
                    // ZoomRange default, and the factor picks a point between the bounds. For
                    // example, with min 1, max 5 and factor 0.5, the ratio is 1 + 4 * 0.5 = 3.
                    config?.cameraZoomRange?.let {
                        val maxZoom = it.maxZoom?.toFloat() ?: ZoomRange.MAX_ZOOM
                        val minZoom = it.minZoom?.toFloat() ?: ZoomRange.MIN_ZOOM
                        val zoomDiff = maxZoom - minZoom
                        // Interpolate between the minimum and maximum zoom
                        val zoomRatio = minZoom + zoomDiff * config?.cameraZoomFactor!!
                        // A native CameraZoomRatio applied in the second loop replaces this ratio.
                        barcodeCameraView.setCameraZoomRatio(zoomRatio.toFloat())
                    }
                }
                CancelButtonTitle -> config?.let {
                    binding.cancelView.setText(it.cancelButtonTitle!!)
                }
                EngineMode -> config?.let {
                    barcodeCameraViewModel.engineMode = it.engineMode!!.toSdk()
                }
                EnableCameraButtonTitle -> {
                    // Assigned without `!!`, so a null title is set on the button as is.
                    barcodeCameraView.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle
                }
                EnableCameraExplanationText -> {
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.text =
                        config?.enableCameraExplanationText
                }
                FinderLineColor -> config?.let {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeColor(
                        it.finderLineColor!!.toSdk()
                    )
                }
                FinderLineWidth -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setStrokeWidth(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            config?.finderLineWidth!!.toInt().toFloat(),
                            barcodeCameraView.context.resources.displayMetrics
                        ).roundToInt()
                    )
                }
                FinderTextHint -> {
                    barcodeCameraView.descriptionBinding.finderDescription.text = config?.finderTextHint!!
                }
                FinderTextHintColor -> config?.let {
                    barcodeCameraView.descriptionBinding.finderDescription.setTextColor(it.finderTextHintColor!!.toSdk())
                }
                FinderAspectRatio -> config?.let {
                    val ratio = it.finderAspectRatio!!.toSdk()
                    barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController
                        .setRequiredAspectRatios(listOf(ratio))
                }
                // Both parameters share this branch, so it can run twice. Each run reads both
                // values from the list and gives the same colors. A parameter that is not listed
                // falls back to the SDK color resource.
                TopBarButtonsColor, FlashButtonInactiveColor -> {
                    val tint = if (iterator.contains(TopBarButtonsColor)) {
                        config?.topBarButtonsColor!!.toSdk()
                    } else ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_colorAccent)
                    val inactiveTint = if (iterator.contains(FlashButtonInactiveColor)) {
                        config?.flashButtonInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }
                    // ColorStateList uses the first state spec that matches. Pressed and checked
                    // get the active tint, and any unchecked state gets the inactive tint.
                    val colors: ColorStateList = ColorStateList(
                        arrayOf(
                            intArrayOf(
                                android.R.attr.state_pressed
                            ),
                            intArrayOf(
                                android.R.attr.state_checked
                            ),
                            intArrayOf(
                                -android.R.attr.state_checked
                            )
                        ),
                        intArrayOf(
                            tint,
                            tint,
                            inactiveTint
                        )
                    )
                    binding.flashIcon.setColorFilter(colors)
                    // Only the flash icon and cancel view use the state list. The permission
                    // screen text, button and icon take the plain active tint.
                    binding.cancelView.setColorFilter(colors, tint)
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(tint)
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(tint)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(tint)

                }
                FlashEnabled -> config?.let {
                    barcodeCameraViewModel.flashEnabled = it.flashEnabled!!
                }
                // The conversion may return null, and in that case the current orientation mode is
                // kept.
                OrientationLockMode -> config?.orientationLockMode!!.toSdk()?.let {
                    barcodeCameraView.setCameraOrientationMode(it)
                }
                MinimumTextLength -> config?.let { barcodeCameraViewModel.minimumTextLength = it.minimumTextLength!! }
                MaximumTextLength -> config?.let { barcodeCameraViewModel.maximumTextLength = it.maximumTextLength!! }
                MinFocusDistanceLock -> config?.let {
                    barcodeCameraView.lockMinFocusDistance(it.minFocusDistanceLock!!)
                }
                Minimum1DBarcodesQuietZone -> config?.let {
                    barcodeCameraViewModel.minimum1DQuietZoneSize = it.minimum1DBarcodesQuietZone!!
                }
                StripCheckDigits -> config?.let { barcodeCameraViewModel.stripCheckDigits = it.stripCheckDigits!! }
                // This is the only place that changes the flag read by isPlaySuccessBeep.
                SuccessBeepEnabled -> config?.let { playSuccessBeep = it.successBeepEnabled!! }
                TopBarBackgroundColor -> config?.let {
                    val toolbarColor = it.topBarBackgroundColor!!.toSdk()
                    // The view's context must be an Activity, or the cast throws
                    // ClassCastException.
                    val window = (barcodeCameraView.context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                    window?.statusBarColor = toolbarColor

                    // A background brighter than half luminance switches the status bar to dark
                    // icons. This assignment replaces the whole systemUiVisibility value. A dark
                    // color does not clear a light flag set earlier.
                    if (ColorUtils.calculateLuminance(toolbarColor) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    binding.cameraTopToolbar.setBackgroundColor(toolbarColor)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(toolbarColor)
                }
                BarcodeFormats -> config?.let {
                    // Convert json barcode formats to native [BarcodeFormat]
                    barcodeCameraViewModel.barcodeFormatsFilter = it.barcodeFormats!!.map { it.toSdk() }
                }
                UseButtonsAllCaps -> config?.let {
                    // The same flag goes to the cancel view and the enable-camera button.
                    val uppercase = it.useButtonsAllCaps!!
                    binding.cancelView.isAllCaps = uppercase
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = uppercase

                }
                ReplaceCancelButtonWithIcon -> config?.let {
                    // False leaves the current cancel view as it is. A native CancelButtonIcon
                    // later replaces either one.
                    if (it.replaceCancelButtonWithIcon!!)
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                }
                CameraPreviewMode -> config?.let { barcodeCameraView.cameraPreviewMode = io.gallero.sdk.camera.CameraPreviewMode.fromJson(it.cameraPreviewMode!!) }
                AutoCancelTimeout -> {
                    // An absent timeout becomes 0.
                    barcodeCameraViewModel.autoCancelTimeout = config?.autoCancelTimeout ?: 0
                }
                Gs1HandlingMode -> config?.let { barcodeCameraViewModel.gs1HandlingMode = it.gs1HandlingMode!!.toSdk() }
                MsiPlesseyChecksumAlgorithm -> config?.let {
                    // The JSON form gives one algorithm, so the set has exactly one element. The
                    // native MsiPlesseyChecksumAlgorithms parameter can replace it with several.
                    barcodeCameraViewModel.msiPlesseyChecksumAlgorithms = EnumSet.of(it.msiPlesseyChecksumAlgorithm!!.toSdk())
                }
                LowPowerMode -> {
                    config?.let {
                        barcodeCameraViewModel.lowPowerMode = it.lowPowerMode!!
                    }
                }
                CodeDensity -> {
                    config?.let {
                        barcodeCameraViewModel.codeDensity = it.codeDensity!!.toSdk()
                    }
                }
                BarcodeImageGenerationType -> {
                    config?.let {
                        // One converted value goes to both the view and the view model, so they
                        // agree on image generation.
                        val value = it.barcodeImageGenerationType!!.toSdk()
                        barcodeCameraView.setBarcodeImageGenerationType(value)
                        barcodeCameraViewModel.setBarcodeImageGenerationType(value)
                    }
                }
                InitialScanDelay -> {
                    // Seconds are converted to milliseconds, so 2.5 becomes 2500. An absent value
                    // gives 0.
                    barcodeCameraViewModel.initialScanDelayMs = ((config?.initialScanDelay ?: 0.0) * 1000).toLong()
                }
                DelayAfterScan -> {
                    // Converted from seconds to milliseconds like the initial scan delay, so 0.75
                    // becomes 750. An absent value gives 0.
                    barcodeCameraViewModel.delayAfterScanMs = ((config?.delayAfterScan ?: 0.0) * 1000).toLong()
                }
                ViewFinderEnabled -> {
                    config?.let {
                        barcodeCameraView.cameraBinding.barcodeScannerView.finderViewController.setFinderEnabled(it.viewFinderEnabled!!)
                    }
                }
                ConfirmationDialogConfiguration -> {
                    config?.let {
                        // The enabled flag is written to both the dialog configuration and the
                        // view model so they agree. Title, message, button titles and colors are
                        // copied only when non-null, which keeps the dialog's existing values. The
                        // filled flag and text format are always overwritten.
                        val cfg = it.confirmationDialogConfiguration!!.toSdk()
                        barcodeConfirmationDialogConfiguration.resultWithConfirmationEnabled = cfg.resultWithConfirmationEnabled
                        barcodeCameraViewModel.confirmationDialogEnabled = cfg.resultWithConfirmationEnabled
                        cfg.title?.let {
                            barcodeConfirmationDialogConfiguration.title = it
                        }
                        cfg.message?.let {
                            barcodeConfirmationDialogConfiguration.message = it
                        }
                        cfg.confirmButtonTitle?.let {
                            barcodeConfirmationDialogConfiguration.confirmButtonTitle = it
                        }
                        cfg.retryButtonTitle?.let {
                            barcodeConfirmationDialogConfiguration.retryButtonTitle = it
                        }
                        cfg.buttonsAccentColor?.let {
                            barcodeConfirmationDialogConfiguration.buttonsAccentColor = it
                        }
                        barcodeConfirmationDialogConfiguration.isConfirmButtonFilled = cfg.isConfirmButtonFilled
                        cfg.filledConfirmButtonTextColor?.let {
                            barcodeConfirmationDialogConfiguration.filledConfirmButtonTextColor = it
                        }
                        barcodeConfirmationDialogConfiguration.dialogTextFormat = cfg.dialogTextFormat
                    }
                }
                OverlayConfiguration -> {
                    config?.let {
                        // With the overlay on, scanning does not stop on the first success and the
                        // detection interval drops to 0. With the overlay off, autoStopOnSuccess
                        // is true. The same assignment repeats below with the same value.
                        val cfg = it.overlayConfiguration!!.toSdk()
                        barcodeCameraViewModel.autoStopOnSuccess = !cfg.overlayEnabled
                        barcodeCameraView.setSelectionOverlayEnabled(cfg.overlayEnabled)
                        barcodeCameraViewModel.automaticSelectionEnabled = cfg.automaticSelectionEnabled
                        barcodeCameraViewModel.autoStopOnSuccess = !cfg.overlayEnabled
                        if (cfg.overlayEnabled) {
                            barcodeCameraView.setSuccessfulDetectionInterval(0)
                        }
                        barcodeCameraView.setSelectionOverlayTextColor(cfg.textColor)
                        barcodeCameraView.setSelectionOverlayTextFormat(cfg.textFormat)
                        barcodeCameraView.setSelectionOverlayTextContainerColor(cfg.textContainerColor)
                        barcodeCameraView.setSelectionOverlayPolygonColor(cfg.polygonColor)
                        // Highlight colors are set only when present. Plain text, container and
                        // polygon colors are always passed through.
                        cfg.highlightedTextColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextColor(it)
                        }
                        cfg.highlightedTextContainerColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it)
                        }
                        cfg.highlightedPolygonColor?.let {
                            barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it)
                        }
                    }
                }
                TouchToFocusEnabled -> {
                    // The camera configuration is read even when config is null, but it is changed
                    // only inside the let.
                    val cameraConfiguration = barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration
                    config?.let {
                        cameraConfiguration.setAutoFocusOnTouch(it.touchToFocusEnabled!!)
                    }
                }
                CameraZoomRange -> config?.let {
                    // Applied separately from CameraZoomFactor, which computes its ratio from the
                    // JSON range rather than from the view's current range.
                    barcodeCameraView.setCameraZoomRange(it.cameraZoomRange!!.toSdk())
                }
                else -> {}
            }
        }

        // Runs after the JSON loop, so any value set here overrides the JSON one for the same
        // setting.
        nativeIterator.forEach { option ->
            when(option) {
                is BarcodeScannerNativeParam.BarcodeFilter -> {
                    // The class needs an accessible no-argument constructor, or reflection throws.
                    barcodeCameraViewModel.barcodeFilter = option.value.getDeclaredConstructor().newInstance()
                }
                is BarcodeScannerNativeParam.CancelButtonIcon -> {
                    // Replaces whatever the JSON ReplaceCancelButtonWithIcon branch set.
                    binding.cancelView.setImageDrawableResource(option.value)
                }
                is BarcodeScannerNativeParam.DelayAfterFocusCompleteMs -> {
                    barcodeCameraView.cameraBinding.barcodeScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(option.value)
                }
                is BarcodeScannerNativeParam.MsiPlesseyChecksumAlgorithms -> {
                    // copyOf makes a separate set from the given collection. For an empty
                    // collection that is not an EnumSet, copyOf throws IllegalArgumentException.
                    barcodeCameraViewModel.msiPlesseyChecksumAlgorithms = EnumSet.copyOf(option.value)
                }
                is BarcodeScannerNativeParam.CameraZoomRatio -> {
                    // Overrides any ratio computed from the JSON CameraZoomFactor.
                    barcodeCameraView.setCameraZoomRatio(option.value)
                }
                else -> {}
            }
        }
    }
}

/*
 * Holds a batch barcode scanner configuration and pushes it into a camera view, its view model, a
 * batch list view and the list's view model. setConfiguration only stores a JSON-style config and
 * a native config; nothing reaches the views until applyConfigurationValue runs. That method first
 * walks the JSON config's parameters and calls one setter per parameter. It then walks the native
 * parameters, so a native value wins wherever both touch the same target, such as the barcode
 * filter, MSI Plessey algorithms, zoom ratio, cancel icon or detection interval. The success-beep
 * choice is kept in a property here for the caller to read.
 */
package io.gallero.sdk.ui.view.barcode.batch.configuration

import android.app.Activity
import android.content.Context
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
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListView
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.iterator
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeParam.*
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerParameter.*
import io.gallero.sdk.ui.view.barcode.configuration.json.toSdk
import kotlin.math.roundToInt
import java.util.EnumSet

class BatchBarcodeCameraConfigurationHelper {

    /**
     * Starts true and changes only when SuccessBeepEnabled is among the applied JSON parameters.
     * Applying a later config that lacks that parameter keeps the previous value.
     */
    var isPlaySuccessBeep: Boolean = true
        private set

    /**
     * Both stay null until setConfiguration runs. A null config yields an empty parameter list,
     * and a null native config skips the second pass.
     */
    private var config: BatchBarcodeScannerJsonConfiguration? = null
    private var nativeConfig: BatchBarcodeScannerNativeConfiguration? = null

    /**
     * Each branch of the first pass reads its value back from the stored config, not from the list
     * item. Most branches use !!, so they depend on every listed parameter having a non-null
     * value; a listed parameter whose value is null throws. The separate context argument is used
     * only for the theme-attribute fallbacks of the details colors, while other lookups use
     * barcodeCameraView.context. The views must already be inflated, because their bindings are
     * written directly.
     */
    fun applyConfigurationValue(
        barcodeCameraView: BarcodeCameraView,
        barcodeCameraViewModel: BarcodeCameraViewModel,
        batchBarcodeListViewModel: BatchBarcodeListViewModel,
        batchBarcodeListView: BatchBarcodeListView,
        context: Context
    ) {
        val binding = barcodeCameraView.cameraBinding

        // Apply the json config
        val applicableParams: List<BatchBarcodeScannerParameter> = config?.iterator ?: emptyList()
        // The order of this list decides the order of the setter calls. For example,
        // CameraZoomFactor is computed from the config's zoom range values whether or not
        // CameraZoomRange has been applied yet.
        applicableParams.onEach {
            when (it) {
                AcceptedDocumentFormats -> this.config?.acceptedDocumentFormats!!.map { fmt -> fmt.toSdk() }.let { barcodeCameraViewModel.setAcceptedDocumentFormats(it) }
                BarcodesExtensionFilter -> {
                    // Only the two known enum values produce a filter. Null or any other value
                    // leaves both existing filters unchanged. The same filter instance goes to
                    // both view models so the camera and the list filter alike.
                    val filter = when (this.config?.barcodesExtensionFilter) {
                        JsonBarcodesExtensionFilter.ONLY_WITHOUT_EXTENSIONS -> BarcodeEanUpcNoExtensionsFilter()
                        JsonBarcodesExtensionFilter.ONLY_WITH_EXTENSIONS -> BarcodeExtensionsFilter()
                        else -> null
                    }
                    filter?.let {
                        barcodeCameraViewModel.setBarcodeFilter(it)
                        batchBarcodeListViewModel.setBarcodeFilter(it)
                    }
                }
                CameraOverlayColor -> binding.barcodeScannerView.finderViewController.setOverlayColor(config!!.cameraOverlayColor!!.toSdk())
                CameraModule -> barcodeCameraView.setCameraModule(io.gallero.sdk.camera.CameraModule.fromJson(config!!.cameraModule!!))
                // The factor is a fraction of the configured range: min 1, max 5 and factor 0.5
                // give 1 + 0.5 × 4 = 3.0. A missing bound falls back to the ZoomRange constant. If
                // cameraZoomRange itself is null, the factor is ignored.
                CameraZoomFactor -> config?.cameraZoomRange?.let {
                    val maxZoom = it.maxZoom?.toFloat() ?: ZoomRange.MAX_ZOOM
                    val minZoom = it.minZoom?.toFloat() ?: ZoomRange.MIN_ZOOM
                    val zoomRatio = (minZoom + config!!.cameraZoomFactor!! * (maxZoom - minZoom).toDouble()).toFloat()
                    barcodeCameraView.setCameraZoomRatio(zoomRatio)
                }
                CancelButtonTitle -> binding.cancelView.setText(config!!.cancelButtonTitle!!)
                EngineMode -> barcodeCameraViewModel.setEngineMode(config!!.engineMode!!.toSdk())
                EnableCameraButtonTitle -> barcodeCameraView.permissionBinding.enableCameraBtn.text = config?.enableCameraButtonTitle
                EnableCameraExplanationText -> barcodeCameraView.permissionBinding.cameraPermissionDescription.text = config?.enableCameraExplanationText
                FinderLineColor -> binding.barcodeScannerView.finderViewController.setStrokeColor(config!!.finderLineColor!!.toSdk())
                // The width is in dp and is truncated to a whole dp before conversion: 2.7 becomes
                // 2 dp, which is 6 px at density 3.
                FinderLineWidth -> binding.barcodeScannerView.finderViewController.setStrokeWidth(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        config!!.finderLineWidth!!.toInt().toFloat(),
                        barcodeCameraView.context.resources.displayMetrics
                    ).roundToInt()
                )
                FinderTextHint -> barcodeCameraView.descriptionBinding.finderDescription.setText(config!!.finderTextHint!!)
                FinderTextHintColor -> barcodeCameraView.descriptionBinding.finderDescription.setTextColor(config!!.finderTextHintColor!!.toSdk())
                FinderAspectRatio -> binding.barcodeScannerView.finderViewController.setRequiredAspectRatios(listOf(config!!.finderAspectRatio!!.toSdk()))
                // Both parameters share one branch that reads both values. When both are listed,
                // the branch runs twice with identical results. When only one is listed, the other
                // color falls back to its library color resource.
                TopBarButtonsColor, TopBarButtonsInactiveColor -> {
                    val activeColor = if (applicableParams.contains(TopBarButtonsColor)) {
                        config!!.topBarButtonsColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_colorAccent)
                    }

                    val inactiveColor = if (applicableParams.contains(TopBarButtonsInactiveColor)) {
                        config!!.topBarButtonsInactiveColor!!.toSdk()
                    } else {
                        ContextCompat.getColor(barcodeCameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                    }

                    // ColorStateList picks the first state set that matches. A pressed or checked
                    // button gets the active color, and an unchecked one gets the inactive color.
                    val activeStateSet = arrayOf<IntArray>(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                    )
                    val colors = intArrayOf(
                        activeColor,
                        activeColor,
                        inactiveColor
                    )
                    val tintList = ColorStateList(activeStateSet, colors)

                    binding.flashIcon.setColorFilter(tintList)
                    binding.cancelView.setColorFilter(tintList, activeColor)
                    // The permission screen's text, button and icon take only the active color,
                    // never the state list.
                    barcodeCameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                    barcodeCameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                }
                FlashEnabled -> barcodeCameraViewModel.setFlashEnabled(config!!.flashEnabled!!)
                // toSdk may yield null here, and in that case the orientation mode is left as it
                // was.
                OrientationLockMode -> config?.orientationLockMode!!.toSdk()?.let { barcodeCameraView.setCameraOrientationMode(it) }
                MinimumTextLength -> barcodeCameraViewModel.setMinimumTextLength(config!!.minimumTextLength!!)
                MaximumTextLength -> barcodeCameraViewModel.setMaximumTextLength(config!!.maximumTextLength!!)
                MinFocusDistanceLock -> barcodeCameraView.lockMinFocusDistance(config!!.minFocusDistanceLock!!)
                Minimum1DBarcodesQuietZone -> barcodeCameraViewModel.setMinimum1DQuietZoneSize(config!!.minimum1DBarcodesQuietZone!!)
                StripCheckDigits -> barcodeCameraViewModel.setStripCheckDigits(config!!.stripCheckDigits!!)
                SuccessBeepEnabled -> isPlaySuccessBeep = config!!.successBeepEnabled!!
                TopBarBackgroundColor -> {
                    val color = config!!.topBarBackgroundColor!!.toSdk()
                    // The view's context must be an Activity; any other context makes this cast
                    // throw. The window flag is required for statusBarColor to take effect.
                    val window = (barcodeCameraView.context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window?.statusBarColor = color
                    // Above 0.5 luminance, the light-status-bar flag switches the status bar icons
                    // to dark. Assigning systemUiVisibility replaces every other flag. A dark
                    // color does not clear the flag here.
                    if (ColorUtils.calculateLuminance(color) > 0.5) {
                        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }
                    binding.cameraTopToolbar.setBackgroundColor(color)
                    barcodeCameraView.permissionBinding.cameraPermissionView.setBackgroundColor(color)
                }
                BarcodeFormats -> {
                    val formats = config!!.barcodeFormats!!.map { format -> format.toSdk() }
                    barcodeCameraViewModel.setBarcodeFormatsFilter(formats)
                }
                UseButtonsAllCaps -> {
                    val useButtonsAllCaps = this.config?.useButtonsAllCaps!!
                    binding.cancelView.isAllCaps = useButtonsAllCaps
                    barcodeCameraView.permissionBinding.enableCameraBtn.isAllCaps = useButtonsAllCaps
                }
                // Only true swaps in the back-arrow icon; false leaves the current cancel view
                // untouched.
                ReplaceCancelButtonWithIcon -> {
                    if (config!!.replaceCancelButtonWithIcon!!) {
                        binding.cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                    }
                }
                CameraPreviewMode ->
                    barcodeCameraView.setCameraPreviewMode(io.gallero.sdk.camera.CameraPreviewMode.fromJson(config!!.cameraPreviewMode!!))
                // A missing timeout passes 0.
                AutoCancelTimeout -> barcodeCameraViewModel.setAutoCancelTimeout(config?.autoCancelTimeout ?: 0)
                Gs1HandlingMode -> barcodeCameraViewModel.setGs1HandlingMode(config!!.gs1HandlingMode!!.toSdk())
                MsiPlesseyChecksumAlgorithm -> {
                    val algo = config!!.msiPlesseyChecksumAlgorithm!!.toSdk()
                    // The single JSON algorithm becomes a one-element set and replaces any earlier
                    // set. A native MsiPlesseyChecksumAlgorithms value applied later replaces it
                    // again.
                    barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(EnumSet.of(algo))
                }
                LowPowerMode -> barcodeCameraViewModel.setLowPowerMode(config!!.lowPowerMode!!)
                CodeDensity -> barcodeCameraViewModel.setCodeDensity(config!!.codeDensity!!.toSdk())
                InitialScanDelay -> {
                    val initialScanDelay = config?.initialScanDelay ?: 0.0
                    // The config value is in seconds; 2.5 becomes 2500 ms. A missing value passes 0.
                    barcodeCameraViewModel.setInitialScanDelayMs((initialScanDelay * 1000).toLong())
                }
                ViewFinderEnabled -> binding.barcodeScannerView.finderViewController.setFinderEnabled(config!!.viewFinderEnabled!!)
                // With the overlay on, the view model does not stop on the first success and the
                // detection interval drops to 0, so detections keep arriving for selection. With
                // the overlay off, auto-stop is enabled and the interval is left as it was. A
                // native SuccessfulDetectionInterval applied afterwards overrides the 0.
                OverlayConfiguration -> {
                    val overlayConf = config!!.overlayConfiguration!!.toSdk()
                    barcodeCameraView.setSelectionOverlayEnabled(overlayConf.overlayEnabled)
                    barcodeCameraViewModel.setAutomaticSelectionEnabled(overlayConf.automaticSelectionEnabled)
                    batchBarcodeListViewModel.setSelectionLayerEnabled(overlayConf.overlayEnabled)

                    barcodeCameraViewModel.setAutoStopOnSuccess(!overlayConf.overlayEnabled)
                    if (overlayConf.overlayEnabled) {
                        barcodeCameraView.setSuccessfulDetectionInterval(0)
                    }

                    barcodeCameraView.setSelectionOverlayTextColor(overlayConf.textColor)
                    barcodeCameraView.setSelectionOverlayTextFormat(overlayConf.textFormat)
                    barcodeCameraView.setSelectionOverlayTextContainerColor(overlayConf.textContainerColor)
                    barcodeCameraView.setSelectionOverlayPolygonColor(overlayConf.polygonColor)
                    // The highlighted colors are optional; a null value keeps whatever the view
                    // already has.
                    overlayConf.highlightedTextColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextColor(it) }
                    overlayConf.highlightedTextContainerColor?.let { barcodeCameraView.setSelectionOverlayHighlightedTextContainerColor(it) }
                    overlayConf.highlightedPolygonColor?.let { barcodeCameraView.setSelectionOverlayHighlightedPolygonColor(it) }
                }
                BarcodesCountText -> batchBarcodeListView.setItemsCountTextPlaceholder(config!!.barcodesCountText!!)
                BarcodesCountTextColor -> batchBarcodeListView.setItemsCountTextColor(config!!.barcodesCountTextColor!!.toSdk())
                ClearButtonTitle -> batchBarcodeListView.listBinding.batchBarcodeClearButton.text = config!!.clearButtonTitle!!
                DetailsActionColor -> batchBarcodeListView.setBottomSheetActionColor(config!!.detailsActionColor!!.toSdk())
                DetailsBackgroundColor -> {
                    // With no configured color, the color comes from the theme attribute. The
                    // TypedArray is recycled in finally so it is released even if the lookup
                    // throws. The attribute must resolve to a color resource for getColor to
                    // succeed.
                    val backgroundColor = config?.detailsBackgroundColor ?.toSdk() ?: run {
                        val styleableBackgroundColor = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_background))
                        val colorResId = try {
                            styleableBackgroundColor.getResourceId(0, 0)
                        } finally {
                            styleableBackgroundColor.recycle()
                        }
                        ContextCompat.getColor(context, colorResId)
                    }
                    batchBarcodeListView.setBottomSheetBackgroundColor(backgroundColor)
                }
                DetailsPrimaryColor -> {
                    // Same fallback as the background color, reading the primary-color theme
                    // attribute instead.
                    val primaryColor = config?.detailsPrimaryColor?.toSdk() ?: run {
                        val styleablePrimaryColor = context.obtainStyledAttributes(intArrayOf(R.attr.details_color_primary))
                        val colorResId = try {
                            styleablePrimaryColor.getResourceId(0, 0)
                        } finally {
                            styleablePrimaryColor.recycle()
                        }
                        ContextCompat.getColor(context, colorResId)
                    }
                    batchBarcodeListView.setBottomSheetPrimaryColor(primaryColor)
                }
                FetchingStateText -> {
                    // A missing text is passed on as an empty string, not skipped.
                    val fetchingStateText = config?.fetchingStateText ?: ""
                    batchBarcodeListView.setItemsLoadingText(fetchingStateText)
                }
                NoBarcodesTitle -> batchBarcodeListView.listBinding.batchBarcodeVerticalEmptyView.text = config!!.noBarcodesTitle!!
                SubmitButtonTitle -> batchBarcodeListView.listBinding.batchBarcodeSubmitButton.text = config!!.submitButtonTitle!!
                TouchToFocusEnabled -> binding.barcodeScannerView.cameraConfiguration.setAutoFocusOnTouch(config!!.touchToFocusEnabled!!)
                CameraZoomRange -> barcodeCameraView.setCameraZoomRange(config!!.cameraZoomRange!!.toSdk())
                else -> Unit
            }
        }

        // Apply the native config
        nativeConfig?.iterator
            ?.onEach { nativeConfigParam: BatchBarcodeScannerNativeParam ->
                when (nativeConfigParam) {
                    is BarcodeFilter -> {
                        // Each native filter is built by reflection through its public no-argument
                        // constructor, so a filter class without one throws here. One new instance
                        // is shared by both view models.
                        val barcodeFilter = nativeConfigParam.value.getDeclaredConstructor().newInstance()
                        barcodeFilter?.let {
                            barcodeCameraViewModel.setBarcodeFilter(barcodeFilter)
                            batchBarcodeListViewModel.setBarcodeFilter(barcodeFilter)
                        }
                    }
                    is MsiPlesseyChecksumAlgorithms -> {
                        // EnumSet.copyOf gives the view model its own set, so later changes to the
                        // config's collection do not reach it. The native list replaces any
                        // algorithm set from the JSON pass.
                        barcodeCameraViewModel.setMsiPlesseyChecksumAlgorithms(EnumSet.copyOf(nativeConfigParam.value))
                    }
                    is CancelButtonIcon -> binding.cancelView.setImageDrawableResource(nativeConfigParam.value)
                    is DelayAfterFocusCompleteMs -> binding.barcodeScannerView.cameraConfiguration.setDelayAfterFocusCompleteMs(nativeConfigParam.value)
                    is CameraZoomRatio -> barcodeCameraView.setCameraZoomRatio(nativeConfigParam.value)
                    is SuccessfulDetectionInterval -> barcodeCameraView.setSuccessfulDetectionInterval(nativeConfigParam.value)
                    else -> Unit
                }
            }
    }

    /**
     * Replacing either value with null drops that part from the next apply. isPlaySuccessBeep is
     * not reset here, and nothing is pushed to the views until applyConfigurationValue is called
     * again.
     */
    fun setConfiguration(
        config: BatchBarcodeScannerJsonConfiguration?,
        nativeConfig: BatchBarcodeScannerNativeConfiguration?
    ) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}

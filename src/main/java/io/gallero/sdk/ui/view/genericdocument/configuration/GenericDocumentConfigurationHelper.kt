/*
 * Pushes a stored JSON configuration, and a separate native configuration, onto the parts of a
 * generic-document scanning screen: the camera view model, the camera view and its binding, the
 * field list view and a shared screen configuration object. A caller first stores both
 * configurations with setConfiguration and later calls applyConfigurationValue once the views
 * exist. That method walks the parameters exposed by each configuration. For each parameter it
 * reads the matching field and writes it to a view, a view model setter or the screen
 * configuration. Theme attributes supply the details colors when the configuration gives none.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.example.gallero_lib_complete.R
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraView
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeConfiguration
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerNativeParam
import io.gallero.sdk.ui.view.genericdocument.configuration.json.GenericDocumentRecognizerParameter
import io.gallero.sdk.ui.view.genericdocument.configuration.json.iterator
import io.gallero.sdk.ui.view.genericdocument.configuration.json.toSdk
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListView
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentViewConfiguration
import kotlin.math.roundToInt

class GenericDocumentConfigurationHelper {

    companion object {

        /**
         * Alpha, out of 255, for the disabled-state text color of the submit and clear buttons, so
         * disabled buttons show the action color at about 39% opacity.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100
    }

    /**
     * Both references stay null until setConfiguration is called; while one is null,
     * applyConfigurationValue treats its parameter list as empty and changes nothing for it.
     */
    private var config: GenericDocumentRecognizerJsonConfiguration? = null
    private var nativeConfig: GenericDocumentRecognizerNativeConfiguration? = null

    /**
     * Settings are applied in the order the configuration yields its parameters, and native
     * parameters follow. Most JSON branches use !! on their field, so a parameter that appears in
     * the list while its field is null throws NullPointerException; being listed is taken to mean
     * the value is set. View state that no listed parameter touches is left as it is.
     */
    internal fun applyConfigurationValue(cameraViewModel: GenericDocumentCameraViewModel, cameraView: GenericDocumentCameraView, fieldListView: GenericDocumentFieldListView, screenConfiguration: GenericDocumentViewConfiguration, context: Context) {
        val parameters = config?.iterator ?: emptyList()
        val nativeParams = nativeConfig?.iterator ?: emptyList()
        // Inside this block, unqualified names such as cameraTopToolbar, flashIcon, cancelView,
        // finderOverlay and galleroCameraView resolve on the camera view binding.
        with(cameraView.binding) {
            for (parameter in parameters) {
                when (parameter) {
                    GenericDocumentRecognizerParameter.FlashEnabled -> {
                        val newValue = config?.flashEnabled!!
                        cameraViewModel.setFlashEnabled(newValue)
                    }
                    GenericDocumentRecognizerParameter.OrientationLockMode -> {
                        // The converted mode can be null, and in that case the camera view keeps
                        // its current orientation mode.
                        val newValue = config?.orientationLockMode!!.toSdk()
                        newValue?.let {
                            cameraView.setCameraOrientationMode(newValue)
                        }
                    }
                    GenericDocumentRecognizerParameter.CameraModule -> {
                        val newValue = CameraModule.fromJson(config?.cameraModule!!)
                        cameraView.setCameraModule(newValue)
                    }
                    GenericDocumentRecognizerParameter.TopBarBackgroundColor -> {
                        val newValue = config?.topBarBackgroundColor!!.toSdk()
                        // The cast throws ClassCastException unless the context is an Activity;
                        // the window can still be null, hence the safe calls below.
                        val window = (context as Activity).window

                        // The status bar color only takes effect while the window draws system bar
                        // backgrounds, so the flag is added before the color is set.
                        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                        window?.statusBarColor = newValue
                        // A light background, meaning luminance above 0.5 on a 0 to 1 scale, gets
                        // dark status bar icons. The assignment replaces every other system UI
                        // visibility flag, and a dark color leaves any earlier light flag in
                        // place.
                        if (ColorUtils.calculateLuminance(newValue) > 0.5)
                            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

                        // The toolbar and the camera-permission screen background take the same
                        // color as the status bar.
                        cameraTopToolbar.setBackgroundColor(newValue)
                        cameraView.permissionBinding.root.setBackgroundColor(newValue)
                    }
                    // Both parameters share one branch, which takes each color from the
                    // configuration when its parameter is listed and otherwise from the library
                    // color resources. If both are listed, the branch runs twice with the same
                    // result. For example, if only the active color is given, as red, then pressed
                    // and checked buttons draw red and unchecked ones keep the default inactive
                    // tool-button color.
                    GenericDocumentRecognizerParameter.TopBarButtonsActiveColor, GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor -> {
                        val activeColor = if (parameters.contains(GenericDocumentRecognizerParameter.TopBarButtonsActiveColor))
                            config?.topBarButtonsActiveColor!!.toSdk()
                        else
                            ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_colorAccent)
                        val inactiveColor = if (parameters.contains(GenericDocumentRecognizerParameter.TopBarButtonsInactiveColor)) {
                            config?.topBarButtonsInactiveColor!!.toSdk()
                        } else {
                            ContextCompat.getColor(cameraView.context, R.color.gallero_sdk_camera_tool_button_color_inactive)
                        }

                        // The first matching state set wins: pressed or checked draws the active
                        // color, and unchecked draws the inactive one.
                        val filter = ColorStateList(
                                arrayOf(
                                        intArrayOf(android.R.attr.state_pressed),
                                        intArrayOf(android.R.attr.state_checked),
                                        intArrayOf(-android.R.attr.state_checked)
                                ),
                                intArrayOf(
                                        activeColor,
                                        activeColor,
                                        inactiveColor
                                )
                        )
                        flashIcon.setColorFilter(filter)
                        cancelView.setColorFilter(filter, activeColor)
                        // The camera-permission screen has no checked state, so its text and icon
                        // take the plain active color.
                        cameraView.permissionBinding.cameraPermissionDescription.setTextColor(activeColor)
                        cameraView.permissionBinding.enableCameraBtn.setTextColor(activeColor)
                        cameraView.permissionBinding.cameraPermissionIcon.setColorFilter(activeColor)
                    }
                    GenericDocumentRecognizerParameter.CameraOverlayColor -> {
                        val newValue = config?.cameraOverlayColor!!.toSdk()
                        finderOverlay.overlayColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FinderLineColor -> {
                        val newValue = config?.finderLineColor!!.toSdk()
                        finderOverlay.strokeColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FinderLineWidth -> {
                        val newValue = config?.finderLineWidth!!
                        // The configured width is truncated to whole dp before the conversion and
                        // rounded to whole pixels after it. For example, 2.7 becomes 2 dp, which
                        // at density 2.625 is 5.25 px and is stored as 5.0.
                        finderOverlay.strokeWidth =
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newValue.toInt().toFloat(), finderOverlay.context.resources.displayMetrics).roundToInt().toFloat()
                    }
                    GenericDocumentRecognizerParameter.FieldsCountTextColor -> {
                        val newValue = config?.fieldsCountTextColor!!.toSdk()
                        // Screen configuration values are only stored on the shared object; this
                        // branch does not redraw anything.
                        screenConfiguration.fieldsCountTextColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FieldConfidenceHighColor -> {
                        val newValue = config?.fieldConfidenceHighColor!!.toSdk()
                        screenConfiguration.fieldConfidenceHighColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FieldConfidenceModerateColor -> {
                        val newValue = config?.fieldConfidenceModerateColor!!.toSdk()
                        screenConfiguration.fieldConfidenceModerateColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FieldConfidenceLowColor -> {
                        val newValue = config?.fieldConfidenceLowColor!!.toSdk()
                        screenConfiguration.fieldConfidenceLowColor = newValue
                    }
                    GenericDocumentRecognizerParameter.FieldConfidenceTextColor -> {
                        val newValue = config?.fieldConfidenceTextColor!!.toSdk()
                        screenConfiguration.fieldConfidenceTextColor = newValue
                    }
                    GenericDocumentRecognizerParameter.TipTextColor -> {
                        val newValue = config?.tipTextColor!!.toSdk()
                        screenConfiguration.tipTextColor = newValue
                    }
                    GenericDocumentRecognizerParameter.TipBackgroundColor -> {
                        val newValue = config?.tipBackgroundColor!!.toSdk()
                        screenConfiguration.tipBackgroundColor = newValue
                    }
                    GenericDocumentRecognizerParameter.DetailsBackgroundColor -> {
                        // Unlike most branches, the three details colors use safe calls, so a null
                        // field falls back to the theme attribute color instead of throwing.
                        val newValue = config?.detailsBackgroundColor?.toSdk() ?: getColor(context, R.attr.details_color_background)
                        fieldListView.setBottomSheetBackgroundColor(newValue)
                    }
                    GenericDocumentRecognizerParameter.DetailsPrimaryColor -> {
                        val newValue = config?.detailsPrimaryColor?.toSdk() ?: getColor(context, R.attr.details_color_primary)
                        screenConfiguration.primaryColor = newValue
                        // The primary color is both kept in the screen configuration and applied
                        // to the bottom sheet at once.
                        fieldListView.setBottomSheetPrimaryColor(newValue)
                    }
                    GenericDocumentRecognizerParameter.DetailsActionColor -> {
                        val newValue = config?.detailsActionColor?.toSdk() ?: getColor(context, R.attr.details_color_accent)
                        // The disabled state gets the action color with its alpha replaced by 100,
                        // and enabled buttons use the action color unchanged. For example,
                        // 0xFF2196F3 becomes 0x642196F3 for disabled buttons.
                        val colors = intArrayOf(
                                Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(newValue), Color.green(newValue), Color.blue(newValue)), newValue)
                        // The empty state set matches every state, so it must stay last or it
                        // would also catch disabled buttons.
                        val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
                        fieldListView.binding.genericDocumentSubmitButton.setTextColor(ColorStateList(states, colors))
                        fieldListView.binding.genericDocumentClearButton.setTextColor(ColorStateList(states, colors))
                    }
                    GenericDocumentRecognizerParameter.CancelButtonTitle -> {
                        val newValue = config?.cancelButtonTitle!!
                        // Sets the cancel view's text even when ReplaceCancelButtonWithIcon or the
                        // native icon later switches it to a drawable.
                        cancelView.setText(newValue)
                    }
                    GenericDocumentRecognizerParameter.ClearButtonTitle -> {
                        val newValue = config?.clearButtonTitle!!
                        fieldListView.binding.genericDocumentClearButton.text = newValue
                    }
                    GenericDocumentRecognizerParameter.SubmitButtonTitle -> {
                        val newValue = config?.submitButtonTitle!!
                        fieldListView.binding.genericDocumentSubmitButton.text = newValue
                    }
                    GenericDocumentRecognizerParameter.FieldsCountText -> {
                        val newValue = config?.fieldsCountText!!
                        screenConfiguration.fieldsCountText = newValue
                    }
                    GenericDocumentRecognizerParameter.ConfidenceValue -> {
                        val newValue = config?.confidenceValue!!
                        screenConfiguration.confidenceValue = newValue
                    }
                    GenericDocumentRecognizerParameter.ScanBackSideTitle -> {
                        val newValue = config?.scanBackSideTitle!!
                        screenConfiguration.scanBackSideTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.ScanFrontSideTitle -> {
                        val newValue = config?.scanFrontSideTitle!!
                        screenConfiguration.scanFrontSideTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.StartScanningTitle -> {
                        val newValue = config?.startScanningTitle!!
                        screenConfiguration.startScanningTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.ScannedEverythingTitle -> {
                        val newValue = config?.scannedEverythingTitle!!
                        screenConfiguration.scannedEverythingTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.EnableCameraButtonTitle -> {
                        val newValue = config?.enableCameraButtonTitle!!
                        cameraView.permissionBinding.enableCameraBtn.text = newValue
                    }
                    GenericDocumentRecognizerParameter.EnableCameraExplanationText -> {
                        val newValue = config?.enableCameraExplanationText!!
                        cameraView.permissionBinding.cameraPermissionDescription.text = newValue
                    }
                    GenericDocumentRecognizerParameter.ImageTitle -> {
                        val newValue = config?.imageTitle!!
                        screenConfiguration.imageTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.NoDataTitle -> {
                        val newValue = config?.noDataTitle!!
                        screenConfiguration.noDataTitle = newValue
                    }
                    GenericDocumentRecognizerParameter.AcceptedDocumentTypes -> {
                        // Each accepted type is converted one by one; an empty list is passed on
                        // as it is.
                        val newValue = config?.acceptedDocumentTypes!!.map { it.toSdk() }
                        cameraViewModel.setAcceptedDocumentTypes(newValue)
                    }
                    GenericDocumentRecognizerParameter.SharpnessAcceptanceFactor -> {
                        val newValue = config?.sharpnessAcceptanceFactor!!.toFloat()
                        cameraViewModel.setSharpnessAcceptanceFactor(newValue)
                    }
                    GenericDocumentRecognizerParameter.FieldsDisplayConfiguration -> {
                        val newValue = config?.fieldsDisplayConfiguration!!
                                .map { it.normalizedFieldName to FieldProperties(it.defaultDisplayText, it.defaultDisplayState.toSdk()) }
                        screenConfiguration.fieldsDisplayMap.putAll(newValue)
                    }
                    GenericDocumentRecognizerParameter.DocumentsDisplayConfiguration -> {
                        val newValue = config?.documentsDisplayConfiguration!!
                                .map { it.normalizedDocumentName to DocumentProperties(it.defaultDisplayText) }
                        screenConfiguration.documentDisplayMap.putAll(newValue)
                    }
                    GenericDocumentRecognizerParameter.ExcludedFieldTypes -> {
                        // Converting to a HashSet drops duplicate types. The same set instance
                        // goes to both the scanner and the screen configuration, so a change made
                        // through one reference shows in the other.
                        val newValue = config?.excludedFieldTypes!!.toHashSet()
                        cameraViewModel.scanner.excludedFieldTypes = newValue
                        screenConfiguration.excludedFields = newValue
                    }
                    GenericDocumentRecognizerParameter.UseButtonsAllCaps -> {
                        // All-caps applies to four buttons together: clear and submit on the field
                        // list, enable-camera on the permission screen, and cancel on the camera
                        // toolbar.
                        val newValue = config?.useButtonsAllCaps!!
                        fieldListView.binding.genericDocumentClearButton.isAllCaps = newValue
                        fieldListView.binding.genericDocumentSubmitButton.isAllCaps = newValue
                        cameraView.permissionBinding.enableCameraBtn.isAllCaps = newValue
                        cancelView.isAllCaps = newValue
                    }
                    GenericDocumentRecognizerParameter.ReplaceCancelButtonWithIcon -> {
                        val newValue = config?.replaceCancelButtonWithIcon!!
                        // A false value leaves the cancel view unchanged rather than restoring
                        // text.
                        if (newValue) {
                            cancelView.setImageDrawableResource(R.drawable.gallero_arrow_back_24)
                        }
                    }
                    GenericDocumentRecognizerParameter.CameraPreviewMode -> {
                        val newValue = CameraPreviewMode.fromJson(config?.cameraPreviewMode!!)
                        cameraView.setCameraPreviewMode(newValue)
                    }
                    GenericDocumentRecognizerParameter.TouchToFocusEnabled -> {
                        val newValue = config?.touchToFocusEnabled!!
                        galleroCameraView.setAutoFocusOnTouch(newValue)
                    }
                    else -> {
                        // do nothing for other parameters
                    }
                }
            }
            // This loop runs after every JSON parameter, so a native cancel icon replaces any
            // drawable that ReplaceCancelButtonWithIcon set.
            for (parameter in nativeParams) {
                when (parameter) {
                    is GenericDocumentRecognizerNativeParam.CancelButtonIcon -> {
                        // parameter.value is passed on as a drawable resource id.
                        cancelView.setImageDrawableResource(parameter.value)
                    }
                }
            }
        }
    }

    /**
     * Resolves a theme attribute that references a color resource. It reads the attribute's
     * resource id from the context's theme, recycles the TypedArray in finally even if the read
     * throws, and then loads the color. If the theme does not define the attribute, the id is 0
     * and ContextCompat.getColor throws Resources.NotFoundException.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val colorResId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }
        return ContextCompat.getColor(context, colorResId)
    }

    /**
     * Stores both references without copying them. Either may be null, which makes its parameter
     * loop do nothing. This must be called before applyConfigurationValue for its values to be
     * applied.
     */
    fun setConfiguration(config: GenericDocumentRecognizerJsonConfiguration?, nativeConfig: GenericDocumentRecognizerNativeConfiguration?) {
        this.config = config
        this.nativeConfig = nativeConfig
    }
}

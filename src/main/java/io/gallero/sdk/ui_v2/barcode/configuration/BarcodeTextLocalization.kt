/*
 * Holds the default English texts of the barcode screen and converts them to and from maps, JSON
 * and parcels. Every conversion and the lookup by name walk the same list of property references
 * built by texts(). That list therefore fixes both the JSON keys and the parcel layout, and a
 * property missing from it is never read, written or found. Texts such as multipleModeSheetTitle
 * carry %d placeholders for numbers.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * The texts of the barcode scanner screen. A text of the configuration refers to one of them as
 * "?" followed by the property name, for example "?topBarTitle".
 */
data class BarcodeTextLocalization(
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    var cameraPermissionEnableCameraButton: String = "Grant permission",
    var cameraPermissionCloseButton: String = "Close",
    var topBarTitle: String = "Scan Item",
    var topBarCancelButton: String = "Cancel",
    var userGuidance: String = "Move the finder over a barcode",
    var sheetSubmitButton: String = "Submit",
    var sheetClearAllButton: String = "Clear all",
    var sheetResetButton: String = "Reset",
    var sheetStartScanningButton: String = "Start scanning",
    var sheetPlaceholderTitle: String = "No barcodes here!",
    var sheetPlaceholderSubtitle: String = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
    var singleModeConfirmationCancelButton: String = "Close",
    var multipleModeSheetTitle: String = "%d items",
    var barcodeInfoMappingLoadingMessage: String = "Loading details...",
    var barcodeInfoMappingErrorStateTitle: String = "Connection Error!",
    var barcodeInfoMappingErrorStateSubtitle: String = "There was a problem getting the product details.",
    var barcodeInfoMappingErrorStateRetryButton: String = "Retry",
    var barcodeInfoMappingErrorStateCancelButton: String = "Cancel",
    var manualCountEditDialogTitle: String = "Update count",
    var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",
    var manualCountEditDialogUpdateButton: String = "Update",
    var manualCountEditDialogCancelButton: String = "Cancel",
    var findAndPickSheetTitle: String = "%d/%d scanned",
    var findAndPickSheetBarcodeItemSubtitle: String = "%d/%d",
    var findAndPickPartialAlertTitle: String = "Incomplete scan!",
    var findAndPickPartialAlertSubtitle: String = "Some codes are yet to be scanned. Proceed with submission anyway?",
    var findAndPickPartialAlertSubmitButton: String = "Submit",
    var findAndPickPartialAlertCancelButton: String = "Keep scanning",
    var findAndPickCompleteAlertTitle: String = "All codes found!",
    var findAndPickCompleteAlertSubtitle: String = "You have scanned all the codes. Proceed with submission?",
    var findAndPickCompleteAlertSubmitButton: String = "Submit",
    var findAndPickCompleteAlertCancelButton: String = "Dismiss"
) : Parcelable {

    /**
     * Each absent key keeps its default text; a present one must hold a string.
     */
    constructor(source: Map<String, Any?>) : this() {
        // Unknown keys are ignored; for example, {"topBarTitle": "Scan"} changes only topBarTitle
        // and leaves the other 33 texts at their defaults. A present key holding null or a
        // non-string makes the cast throw.
        texts().forEach { text -> if (source.containsKey(text.name)) text.set(source[text.name] as String) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    // Writes every text under its property name, defaults included, so the output always holds all
    // 34 keys.
    fun toJson(): JSONObject = JSONObject().also { json -> texts().forEach { json.put(it.name, it.get()) } }

    /**
     * The text of [key], for example "topBarTitle"; null for an unknown key.
     */
    fun text(key: String): String? = texts().firstOrNull { it.name == key }?.get()

    // Zero, because the parcel holds no file descriptors.
    override fun describeContents() = 0

    /**
     * Written inline, in the order of the properties, which CREATOR reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = texts().forEach { parcel.writeString(it.get()) }

    // Bound references to this instance's properties, rebuilt on each call, so get and set act on
    // this object. The list order is the parcel layout: reordering, adding or removing an entry
    // changes which property createFromParcel assigns each string to.
    private fun texts() = listOf(
        ::cameraPermissionEnableCameraTitle, ::cameraPermissionEnableCameraExplanation, ::cameraPermissionEnableCameraButton,
        ::cameraPermissionCloseButton, ::topBarTitle, ::topBarCancelButton, ::userGuidance, ::sheetSubmitButton,
        ::sheetClearAllButton, ::sheetResetButton, ::sheetStartScanningButton, ::sheetPlaceholderTitle, ::sheetPlaceholderSubtitle,
        ::singleModeConfirmationCancelButton, ::multipleModeSheetTitle, ::barcodeInfoMappingLoadingMessage,
        ::barcodeInfoMappingErrorStateTitle, ::barcodeInfoMappingErrorStateSubtitle, ::barcodeInfoMappingErrorStateRetryButton,
        ::barcodeInfoMappingErrorStateCancelButton, ::manualCountEditDialogTitle, ::manualCountEditDialogInfo,
        ::manualCountEditDialogUpdateButton, ::manualCountEditDialogCancelButton, ::findAndPickSheetTitle,
        ::findAndPickSheetBarcodeItemSubtitle, ::findAndPickPartialAlertTitle, ::findAndPickPartialAlertSubtitle,
        ::findAndPickPartialAlertSubmitButton, ::findAndPickPartialAlertCancelButton, ::findAndPickCompleteAlertTitle,
        ::findAndPickCompleteAlertSubtitle, ::findAndPickCompleteAlertSubmitButton, ::findAndPickCompleteAlertCancelButton
    )

    companion object {
        // Each call returns a new instance with all defaults, so changing one copy never affects
        // another.
        @JvmStatic
        fun default(): BarcodeTextLocalization = BarcodeTextLocalization()

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeTextLocalization> = object : Parcelable.Creator<BarcodeTextLocalization> {
            // Starts from the defaults and overwrites every text in texts() order. A null string
            // read from the parcel makes the !! throw.
            override fun createFromParcel(parcel: Parcel) =
                BarcodeTextLocalization().apply { texts().forEach { it.set(parcel.readString()!!) } }

            // The array starts filled with nulls.
            override fun newArray(size: Int) = arrayOfNulls<BarcodeTextLocalization>(size)
        }
    }
}

/*
 * Holds the confirmation dialog's texts, colours and text format, and is parcelable so that it can
 * be stored in the dialog's arguments. The dialog reports the user's choice through the callback
 * interface declared here.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import android.os.Parcelable
import androidx.annotation.ColorInt
import kotlinx.parcelize.Parcelize

/**
 * The dialog that asks the user to confirm a scanned barcode before the screen returns it.
 */
@Parcelize
data class BarcodeConfirmationDialogConfiguration(
    var resultWithConfirmationEnabled: Boolean,
    var title: String,
    var message: String?,
    var confirmButtonTitle: String,
    var retryButtonTitle: String,
    @ColorInt var buttonsAccentColor: Int,
    var isConfirmButtonFilled: Boolean,
    @ColorInt var filledConfirmButtonTextColor: Int,
    var dialogTextFormat: BarcodeDialogFormat
) : Parcelable

/**
 * What the confirmation dialog shows of the barcode.
 */
enum class BarcodeDialogFormat {
    CODE,
    /**
     * Prefixes each code with its format's enum name and a colon.
     */
    TYPE_AND_CODE
}

/**
 * Told by [BarcodeConfirmationDialog] what the user chose.
 */
interface BarcodeConfirmationDialogInterface {
    /**
     * Called with the same result the dialog showed, just before the dialog dismisses itself.
     */
    fun onBarcodeConfirmed(result: io.gallero.sdk.barcode.entity.BarcodeScanningResult)

    fun onBarcodeRejected()
}

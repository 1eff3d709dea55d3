/*
 * Mirrors the barcode confirmation dialog and selection overlay configurations in a form the JSON
 * configuration can hold, and converts in both directions. Every field passes through unchanged
 * except the colours. An Int colour becomes a string through toJsonColor, and the String overload
 * of toSdk turns it back. Both JSON classes are parcelable so they can be carried as fields of the
 * parcelable BarcodeScannerJsonConfiguration.
 */
package io.gallero.sdk.ui.view.barcode.configuration.json

import android.os.Parcelable
import io.gallero.sdk.ui.configuration.json.toJsonColor
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.barcode.BarcodeOverlayTextFormat
import io.gallero.sdk.ui.view.barcode.SelectionOverlayConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import kotlinx.parcelize.Parcelize

/** [BarcodeConfirmationDialogConfiguration] in JSON, colours as `#AARRGGBB`. */
@Parcelize
data class JsonBarcodeConfirmationDialogConfiguration(
    val resultWithConfirmationEnabled: Boolean,
    val title: String,
    val message: String?,
    val confirmButtonTitle: String,
    val retryButtonTitle: String,
    val buttonsAccentColor: String,
    val isConfirmButtonFilled: Boolean,
    val filledConfirmButtonTextColor: String,
    val dialogTextFormat: BarcodeDialogFormat
) : Parcelable

/** [SelectionOverlayConfiguration] in JSON, colours as `#AARRGGBB`. */
@Parcelize
data class JsonSelectionOverlayConfiguration(
    val overlayEnabled: Boolean,
    val automaticSelectionEnabled: Boolean,
    val textColor: String,
    val textFormat: BarcodeOverlayTextFormat,
    val textContainerColor: String,
    val polygonColor: String,
    val highlightedTextColor: String?,
    val highlightedTextContainerColor: String?,
    val highlightedPolygonColor: String?
) : Parcelable

/**
 * Arguments are positional, so they must follow the constructor's parameter order. title,
 * confirmButtonTitle and retryButtonTitle are all Strings, so swapping two of them would still
 * compile.
 */
fun BarcodeConfirmationDialogConfiguration.toJson() = JsonBarcodeConfirmationDialogConfiguration(
    resultWithConfirmationEnabled, title, message, confirmButtonTitle, retryButtonTitle,
    buttonsAccentColor.toJsonColor(), isConfirmButtonFilled, filledConfirmButtonTextColor.toJsonColor(), dialogTextFormat
)

/**
 * Uses the same positional order as toJson, so a round trip leaves every field in its place. Only
 * the two colours are parsed back; the text format enum is shared by both classes and is passed
 * through as it is.
 */
fun JsonBarcodeConfirmationDialogConfiguration.toSdk() = BarcodeConfirmationDialogConfiguration(
    resultWithConfirmationEnabled, title, message, confirmButtonTitle, retryButtonTitle,
    buttonsAccentColor.toSdk(), isConfirmButtonFilled, filledConfirmButtonTextColor.toSdk(), dialogTextFormat
)

/**
 * The three highlighted colours are optional. The ?. operator keeps a null as null instead of
 * converting it, so an unset highlight stays unset in the JSON form.
 */
fun SelectionOverlayConfiguration.toJson() = JsonSelectionOverlayConfiguration(
    overlayEnabled, automaticSelectionEnabled, textColor.toJsonColor(), textFormat, textContainerColor.toJsonColor(),
    polygonColor.toJsonColor(), highlightedTextColor?.toJsonColor(), highlightedTextContainerColor?.toJsonColor(),
    highlightedPolygonColor?.toJsonColor()
)

/**
 * Mirrors the overlay's toJson. A null highlighted colour comes back as null, and the five
 * required fields are always converted.
 */
fun JsonSelectionOverlayConfiguration.toSdk() = SelectionOverlayConfiguration(
    overlayEnabled, automaticSelectionEnabled, textColor.toSdk(), textFormat, textContainerColor.toSdk(),
    polygonColor.toSdk(), highlightedTextColor?.toSdk(), highlightedTextContainerColor?.toSdk(),
    highlightedPolygonColor?.toSdk()
)

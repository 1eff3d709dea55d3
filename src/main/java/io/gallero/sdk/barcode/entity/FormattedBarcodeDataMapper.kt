/*
 * Declares the app hook that maps a BarcodeItem to a title and subtitle, and the Parcelable pair
 * it returns.
 */
package io.gallero.sdk.barcode.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Turns a scanned barcode into the title and subtitle a list shows for it (for example a product looked up
 * by its code). The app implements it with a no-arg constructor.
 */
interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData
}

/**
 * The type of BarcodeItem.formattedData; being Parcelable, it travels with the item.
 */
@Parcelize
data class BarcodeFormattedData(val title: String, val subtitle: String) : Parcelable

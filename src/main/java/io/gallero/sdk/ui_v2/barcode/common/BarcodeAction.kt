/*
 * The UI actions of the barcode screens. BarcodeAction subclasses change the list of scanned
 * barcodes, and most of them address an entry by the uuid that getUniqueBarcodeUUID gives a
 * barcode. The plain objects signal submit, restart, mapping retry and error dismissal.
 * MultipleScanningUseCaseViewModel passes each BarcodeAction on to barcodeActions, builds the
 * result on BarcodeSubmit, and counts a BarcodeArClicked as if the barcode had been detected.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * The changes of the scanned barcodes, applied one at a time by [BaseBarcodeViewModel].
 */
sealed class BarcodeAction : UiAction {
    /**
     * The count is the first count of the new entry; the multiple-scanning view model always
     * passes initialCount and withTimeStamp true.
     */
    data class AddBarcode(val barcodeItem: BarcodeItem, val count: Int, val withTimeStamp: Boolean) : BarcodeAction()
    data class CounterUp(val uuid: String) : BarcodeAction()
    data class CounterDown(val uuid: String) : BarcodeAction()
    data class UpdateFormattedData(val uuid: String, val data: BarcodeFormattedData) : BarcodeAction()
    data class DeleteBarcode(val uuid: String) : BarcodeAction()
    object ClearAll : BarcodeAction()
    data class UpdateTimestamp(val uuid: String) : BarcodeAction()
    data class UpdateImage(val uuid: String, val image: Bitmap) : BarcodeAction()
    data class SetCount(val uuid: String, val count: Int) : BarcodeAction()
    data class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()
}

/**
 * The user tapped [barcodeItem] in the AR overlay.
 */
data class BarcodeArClicked(val barcodeItem: BarcodeItem) : UiAction

object BarcodeSubmit : UiAction

object BarcodeRestart : UiAction

object BarcodeRetryMapping : UiAction

object BarcodeCancelError : UiAction

/*
 * The list view receives its view model and renders the barcodes flow; the view model takes the
 * list's clicks and sheet changes.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.gallero.sdk.barcode.entity.BarcodeItem
import kotlinx.coroutines.flow.Flow

/**
 * The list of the barcodes scanned so far, in a bottom sheet over the camera.
 */
interface IBatchBarcodeListView {
    fun attachViewModel(viewModel: ViewModel)

    /**
     * It exposes the current list as a flow and receives the list's button actions and the opening
     * and closing of its details.
     */
    interface ViewModel {
        val barcodes: Flow<List<BarcodeItem>>

        fun clearClick()

        fun submitButtonClick()

        fun deleteScannedBarcode(barcodeItem: BarcodeItem)

        fun detailsOpened()

        fun detailsClosed()
    }
}

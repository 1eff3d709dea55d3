package io.gallero.sdk.ui.view.barcode.batch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.barcode.IBarcodeFilter
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The batch screen's list: the barcodes scanned so far, each once, with the data that the
 * [formattedDataMapper] decodes from it. Submitting sends the list as the screen's result; the
 * list being open pauses scanning ([detailsShown]).
 */
class BatchBarcodeListViewModel(private val formattedDataMapper: FormattedBarcodeDataMapper?) : ViewModel(),
    IBatchBarcodeListView.ViewModel, Router by RouterImpl() {

    private val scannedBarcodes = MutableStateFlow<List<BarcodeItem>>(emptyList())
    override val barcodes: Flow<List<BarcodeItem>> = scannedBarcodes

    val detailsShown = MutableStateFlow(false)

    private var barcodeFilter: IBarcodeFilter? = null

    /** Whether barcodes join the list only when the user picks them in the selection overlay. */
    var selectionLayerEnabled = false
        private set

    fun setBarcodeFilter(barcodeFilter: IBarcodeFilter) {
        this.barcodeFilter = barcodeFilter
    }

    fun setSelectionLayerEnabled(enabled: Boolean) {
        selectionLayerEnabled = enabled
    }

    /** Adds the scanned barcodes that the filter accepts and the list does not hold yet; true when any was added. */
    fun onBarcodesScanned(items: List<BarcodeItem>): Boolean {
        val added = mutableListOf<BarcodeItem>()
        scannedBarcodes.update { list ->
            items.fold(list) { current, item ->
                if (barcodeFilter?.acceptsBarcode(item) == false || current.containsBarcodeItem(item)) current
                else current + item.also { added += it }
            }
        }
        formattedDataMapper?.let { mapper ->
            added.forEach { item ->
                viewModelScope.launch {
                    val data = withContext(Dispatchers.Default) { mapper.decodeFormattedData(item) }
                    scannedBarcodes.update { list -> list.map { if (it === item) it.copy(formattedData = data) else it } }
                }
            }
        }
        return added.isNotEmpty()
    }

    override fun clearClick() {
        scannedBarcodes.value = emptyList()
    }

    override fun submitButtonClick() {
        viewModelScope.launch { navigate(BarcodeNavigationEvents.BarcodeScanned(BarcodeScanningResult(scannedBarcodes.value))) }
    }

    override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
        scannedBarcodes.update { list ->
            list.filterNot { it.barcodeFormat == barcodeItem.barcodeFormat && it.textWithExtension == barcodeItem.textWithExtension }
        }
    }

    override fun detailsOpened() {
        detailsShown.value = true
    }

    override fun detailsClosed() {
        detailsShown.value = false
    }
}

/**
 * Equal only if both format and textWithExtension match: the same text in a different format
 * counts as distinct. Linear scan, false on an empty list.
 */
private fun List<BarcodeItem>.containsBarcodeItem(barcode: BarcodeItem): Boolean {
    this.forEach {
        if (barcode.barcodeFormat == it.barcodeFormat && barcode.textWithExtension == it.textWithExtension) {
            return true
        }
    }

    return false
}

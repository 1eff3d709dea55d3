/*
 * Sends a barcode action into the view model's barcodeActions flow from a suspending context.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal suspend fun FindAndPickUseCaseViewModel.emitBarcodeAction(action: BarcodeAction) {
    barcodeActions.emit(action)
}

/*
 * Wraps an expected barcode in a RegisterExpectedBarcode action and emits it through the view
 * model's action emitter.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode

internal suspend fun FindAndPickUseCaseViewModel.emitExpectedBarcodeRegistration(
    expectedBarcode: ExpectedBarcode,
) {
    emitBarcodeAction(BarcodeAction.RegisterExpectedBarcode(expectedBarcode))
}

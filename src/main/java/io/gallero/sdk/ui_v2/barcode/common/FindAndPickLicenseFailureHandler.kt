/*
 * Reacts to an invalid license by disabling the frame handler and reporting a LicenseInvalid
 * failure on the result flow.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError

internal suspend fun FindAndPickUseCaseViewModel.handleLicenseInvalid() {
    frameHandler.isEnabled = false
    resultFlow.emit(Result.Failure(ScanningError.LicenseInvalid))
}

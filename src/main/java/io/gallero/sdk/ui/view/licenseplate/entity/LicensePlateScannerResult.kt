package io.gallero.sdk.ui.view.licenseplate.entity

import android.os.Parcelable
import io.gallero.sdk.licenseplate.LicensePlateScanResult
import kotlinx.parcelize.Parcelize

/**
 * What the licence plate screen returns: the plate the user confirmed.
 */
@Parcelize
data class LicensePlateScannerResult(val result: LicensePlateScanResult) : Parcelable

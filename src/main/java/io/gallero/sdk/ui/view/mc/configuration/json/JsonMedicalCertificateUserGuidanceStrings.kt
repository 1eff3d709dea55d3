package io.gallero.sdk.ui.view.mc.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The guidance texts of the medical certificate screen, one per step of the scan; a null text keeps the
 * screen's own. The screen shows no text for [noCertificate] and [error]: the error dialog speaks for a
 * failed reading.
 */
@Parcelize
data class JsonMedicalCertificateUserGuidanceStrings(
    val startScanning: String? = null,
    val scanning: String? = null,
    val noCertificate: String? = null,
    val capturing: String? = null,
    val processing: String? = null,
    val error: String? = null
) : Parcelable

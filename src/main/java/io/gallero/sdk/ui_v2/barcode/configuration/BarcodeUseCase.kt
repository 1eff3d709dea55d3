package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Configuration of the barcode scanning mode.
 */
sealed class BarcodeUseCase: Parcelable {

    companion object {

        /**
         * As an operator, this lets callers write BarcodeUseCase(map) like a constructor.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BarcodeUseCase {
            // Picks the subclass by "_type". A missing or unknown value throws
            // IllegalArgumentException, so each new subclass needs a branch here.
            return when (source["_type"]) {
                "SingleScanningMode" -> SingleScanningMode(source)
                "MultipleScanningMode" -> MultipleScanningMode(source)
                "FindAndPickScanningMode" -> FindAndPickScanningMode(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun singleScanningMode(): SingleScanningMode = SingleScanningMode.default_()

        @JvmStatic
        fun multipleScanningMode(): MultipleScanningMode = MultipleScanningMode.default()

        @JvmStatic
        fun findAndPickScanningMode(): FindAndPickScanningMode = FindAndPickScanningMode.default()
    }

    // Name of the concrete use case, stored as "_type" in JSON to pick the subclass when reading it back.
    abstract val _type: String

    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject
}

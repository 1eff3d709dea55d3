/*
 * Launches MRZ scanning as an Android activity and turns its outcome into a typed result. The
 * companion builds the launch intent from an MRZScannerConfiguration, and ResultContract wraps
 * that same intent builder and the result parser for the AndroidX Activity Result API. Inside the
 * activity, a lazily built SDKUIComponent feeds the MRZ camera component that injects dependencies
 * in initDependencies, and the same component instance is returned by getComponent.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerMRZCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration

/**
 * This activity encapsulates the MRZ scanning process.
 *
 * It is recommended to use the [ResultContract] way of calling this activity:
 * ```
 * class MyFragment : Fragment() {
 *     private var launcher = registerForActivityResult(
 *         MRZScannerActivity.ResultContract(), /* input = */ MRZScannerConfiguration()) { result ->
 *
 *     }
 * }
 * ```
 */
class MRZScannerActivity : BaseMRZScannerActivity(), HasComponent<SDKUIComponent> {

    /**
     * Built on first access and then reused, so initDependencies and getComponent share one
     * instance; it is derived from the SDK component of a new GalleroSDK created over the
     * application.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // A fresh MrzScanningSession is created on each call and passed into MrzModule before the
        // graph injects this activity.
        DaggerMRZCameraComponent.builder()
            .sDKUIComponent(sdkUIComponent)
            .mrzModule(MrzModule(MrzScanningSession()))
            .build().inject(this)
    }

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    companion object : NFBaseActivity.RtuCompanion<Result> {
        /**
         * Use [ResultContract] instead.
         */
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: MRZScannerConfiguration): Intent {
            return Intent(context, MRZScannerActivity::class.java).apply {
                // Both configuration parcels go into one nested Bundle under separate keys, and
                // that Bundle is itself stored under the CUSTOM_CONFIGURATION extra, so a reader
                // must unwrap the Bundle first.
                val bundle = Bundle().apply {
                    putParcelable(
                        "CUSTOM_CONFIGURATION",
                        scannerConfiguration.params
                    )
                    putParcelable(
                        "NATIVE_CUSTOM_CONFIGURATION",
                        scannerConfiguration.nativeParams
                    )
                }
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        /**
         * It is possible to forcefully close the currently running MRZ Scanner instance with:
         * ```
         * MRZScannerActivity.forceClose(context)
         * ```
         */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, MRZScannerActivity::class.java)
        }

        /**
         * Decodes through a new ResultContract, so the legacy intent path and the contract path
         * interpret result codes the same way.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: MRZGenericDocument?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) : GalleroActivityResult<MRZGenericDocument>

    class ResultContract : ActivityResultContract<MRZScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: MRZScannerConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // A document is read only for RESULT_OK with a non-null intent; in that case a missing
            // rtuResult extra throws at the non-null assertion and a parcel of another type throws
            // at the cast.
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as MRZGenericDocument
            } else {
                null
            }

            // Codes 501 and 502 differ from RESULT_OK, so these results always carry a null
            // document; for example, resultCode 501 gives result null, isLicenseInvalid true and
            // sdkIsNotInitialized false.
            return Result(
                resultCode = resultCode,
                result = result,
                isLicenseInvalid = (resultCode == 501),
                sdkIsNotInitialized = (resultCode == 502)
            )
        }
    }
}

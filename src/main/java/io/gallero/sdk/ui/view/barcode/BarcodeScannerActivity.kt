/*
 * Provides a deprecated barcode scanning screen built on InternalBarcodeScannerActivity, which
 * supplies the dependency graph, terminate condition and public result type. The companion builds
 * launch intents and force-close requests through the internal helpers, passing this class so they
 * target this activity. Results are parsed by ResultContract, whose instantiateResult copies the
 * internal fields into the Result data class.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Context
import android.content.Intent
import android.os.Bundle

import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Barcode scanning screen.
 */
@Deprecated("This component is deprecated and will be deleted in the future. Please use [io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity] instead")
class BarcodeScannerActivity : InternalBarcodeScannerActivity() {

    /**
     * Each field overrides InternalResult, so shared parsing code can fill it without knowing this
     * concrete type.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?
    ) : InternalBarcodeScannerActivity.InternalResult

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration) =
            newIntentInternal(
                context,
                BarcodeScannerActivity::class.java,
                scannerConfiguration
            )

        /**
         * Passes this concrete class, so only instances of this activity type are targeted by the
         * internal close helper.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        /**
         * Builds a fresh ResultContract on each call, so callers of the older intent API and of
         * the AndroidX Result API get the same Result from the same intent data.
         */
        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?) = ResultContract().parseResult(resultCode, data)
    }

    /**
     * Created once per activity instance and returned unchanged by getTerminateCondition.
     */
    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    /**
     * The UI component must be built first because the camera component takes it as a dependency.
     * A new BarcodeScanningSession is created on every call, so each injection gets its own
     * session.
     */
    override fun initDependencies() {
        val uiComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(application).sdkComponent).build()
        DaggerBarcodeCameraComponent.builder()
            .sDKUIComponent(uiComponent)
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
            .inject(this)
    }

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    class ResultContract : InternalBarcodeScannerActivity.InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        /**
         * Maps every parsed value one-to-one by name into Result, with no defaults or conversions.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): Result = Result(
            resultCode = resultCode,
            result = result,
            isLicenseInvalid = isLicenseInvalid,
            sdkIsNotInitialized = sdkIsNotInitialized,
            isAutoCancelledByTimeout = isAutoCancelledByTimeout,
            barcodeImagePath = barcodeImagePath,
            barcodePreviewFramePath = barcodePreviewFramePath
        )
    }
}

/*
 * Hosts a document scanning screen that is launched with a FinderDocumentScannerConfiguration and
 * returns the pages it snapped to the caller. ResultContract packs the configuration into an
 * Intent, and the activity builds its Dagger graph in initDependencies. When the CloseSnapping
 * navigation event arrives, closeSnapping writes the pages and the flash state as extras and
 * finishes with RESULT_OK. ResultContract.parseResult then reads those same extras back into a
 * Result, so the keys "rtuResult" and "rtuSettings" must match on both sides.
 */
package io.gallero.sdk.ui.view.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerFinderDocumentScannerComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration

class FinderDocumentScannerActivity : BaseFinderDocumentScannerActivity(),
        HasComponent<SDKUIComponent> {

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, documentScannerConfiguration: FinderDocumentScannerConfiguration): Intent {
            // Delegates to ResultContract, so the legacy Intent carries the same extras as a
            // contract-based launch.
            return ResultContract().createIntent(context, documentScannerConfiguration)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Delegates to parseResult, so legacy onActivityResult callers get the same Result
            // shape as contract users.
            return ResultContract().parseResult(resultCode, data)
        }

        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean) {
            // Passes this class to the base activity so that it targets this screen, and forwards
            // keepResult unchanged.
            NFBaseActivity.forceCloseInternal(context, FinderDocumentScannerActivity::class.java, keepResult)
        }
    }

    /**
     * Built once, on first access through getComponent. It is a separate instance from the
     * component that initDependencies builds for injection.
     */
    private val sdkUIComponent: SDKUIComponent by lazy {
        val sdkComponent = GalleroSDK(application).sdkComponent
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(sdkComponent)
            .build()
    }

    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getComponent(): SDKUIComponent = sdkUIComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setup is delegated entirely to performOnCreate from the base class.
        performOnCreate(savedInstanceState)
    }

    override fun initDependencies() {
        // Builds a fresh SDK UI component rather than reusing sdkUIComponent. That component then
        // becomes the parent of the scanner component, which injects into this activity.
        val sdkComponent = GalleroSDK(application).sdkComponent
        val uiComponent = DaggerSDKUIComponent
            .builder()
            .sdkComponent(sdkComponent)
            .build()

        DaggerFinderDocumentScannerComponent
            .builder()
            .sDKUIComponent(uiComponent)
            .build()
            .inject(this)
    }

    override fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping) {
        val intent = Intent()
        // Pages go out as an array under the key that parseResult reads, and parseResult keeps
        // only the first element.
        intent.putExtra("rtuResult", closeSnapping.snappedPages.toTypedArray())
        // parseResult falls back to flash off when this extra is absent.
        intent.putExtra("rtuSettings", FinderDocumentScannerSettings(closeSnapping.flashEnabled))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    data class FinderDocumentScannerSettings(val flashEnabled: Boolean) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Stored as an int, 1 for on and 0 for off, and createFromParcel treats any non-zero
            // value as on. Both methods must handle this single field the same way.
            out.writeInt(if (flashEnabled) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FinderDocumentScannerSettings> = object : Parcelable.Creator<FinderDocumentScannerSettings> {
                override fun createFromParcel(parcel: Parcel) = FinderDocumentScannerSettings(parcel.readInt() != 0)

                override fun newArray(size: Int) = arrayOfNulls<FinderDocumentScannerSettings>(size)
            }
        }
    }

    /**
     * Wraps the outcome of one scanner run. result holds a single Page and is null unless the run
     * ended with RESULT_OK and returned data.
     */
    data class Result(
            override val resultCode: Int,
            override val result: Page?,
            override val isLicenseInvalid: Boolean,
            override val sdkIsNotInitialized: Boolean,
            val settings: FinderDocumentScannerSettings
    ) : GalleroActivityResult<Page>

    class ResultContract : ActivityResultContract<FinderDocumentScannerConfiguration, Result>() {
        override fun createIntent(context: Context, input: FinderDocumentScannerConfiguration): Intent {
            val intent = Intent(context, FinderDocumentScannerActivity::class.java)
            val params = Bundle()
            // Both parts of the configuration go into one nested Bundle, which is stored under the
            // same key name as the inner configuration.
            params.putParcelable("CUSTOM_CONFIGURATION", input.params)
            params.putParcelable("NATIVE_CUSTOM_CONFIGURATION", input.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", params)
            return intent
        }

        /**
         * Builds a Result from any result code. On RESULT_OK with data, it reads the "rtuResult"
         * array and keeps only its first page, so three snapped pages yield the page at index 0.
         * Otherwise result is null. Settings default to flash off when the intent is null or lacks
         * "rtuSettings".
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // 501 marks an invalid license, 502 an SDK that was not initialized
            return Result(
                    resultCode,
                    if (resultCode == Activity.RESULT_OK && intent != null)
                        intent.getParcelableArrayExtra("rtuResult")!!.map { it as Page }.first()
                    else
                        null,
                    resultCode == 501,
                    resultCode == 502,
                    intent?.getParcelableExtra<FinderDocumentScannerSettings>("rtuSettings")
                            ?: FinderDocumentScannerSettings(false)
            )
        }
    }
}

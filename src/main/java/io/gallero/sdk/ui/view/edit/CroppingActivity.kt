/*
 * Provides the concrete cropping screen and its launch and result API. initDependencies takes the
 * Page from the native configuration in the intent bundle. Only when a page is present does it
 * build an EditPolygonComponent that injects this activity. create runs the base setup if that
 * component exists and cancels otherwise. newIntent packs both configuration parts into a nested
 * bundle, and ResultContract decodes the result code and the "rtuResult" extra into a Result.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.di.components.DaggerEditPolygonComponent
import io.gallero.sdk.ui.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui.di.components.EditPolygonComponent
import io.gallero.sdk.ui.di.components.SDKUIComponent
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.view.GalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration

class CroppingActivity : BaseCroppingActivity(), HasComponent<SDKUIComponent> {

    /**
     * This is built on first access from a new GalleroSDK wrapping the application.
     */
    private val uiComponent: SDKUIComponent by lazy {
        DaggerSDKUIComponent
            .builder()
            .sdkComponent(GalleroSDK(application).sdkComponent)
            .build()
    }

    private val terminateCondition: TerminateCondition = GalleroSdkTerminateCondition()

    override fun getComponent(): SDKUIComponent = uiComponent

    override fun getTerminateCondition(): TerminateCondition = terminateCondition

    private lateinit var editPolygonComponent: EditPolygonComponent

    /**
     * Startup goes through performOnCreate; create relies on initDependencies having run first,
     * since it tests whether editPolygonComponent was built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        if (::editPolygonComponent.isInitialized) {
            super.create(savedInstanceState)
        } else {
            // Without a page there is nothing to crop: the screen closes as cancelled.
            super.onCreate(savedInstanceState)
            cancel()
        }
    }

    override fun initDependencies() {
        // Null when the outer bundle, the native configuration or its page is missing.
        val page = intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            val nativeConfig = it.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            nativeConfig?.page
        }

        if (page != null) {
            // Injection supplies factory and sapManager to the base class, with the page handed to
            // EditPolygonModule.
            editPolygonComponent = DaggerEditPolygonComponent.builder()
                .editPolygonModule(EditPolygonModule(page))
                .sDKUIComponent(component)
                .build().apply {
                    inject(this@CroppingActivity)
                }
        }
    }

    class ResultContract : ActivityResultContract<CroppingConfiguration, Result>() {
        override fun createIntent(context: Context, input: CroppingConfiguration): Intent {
            return newIntent(context, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Any other code, or a missing intent, yields a null page; e.g. RESULT_CANCELED gives
            // Result(0, null, false, false).
            val croppedPage = if (resultCode == Activity.RESULT_OK && intent != null) {
                // The extra is asserted non-null and cast, so an OK result must carry a Page under
                // this key, as closeEdit writes it.
                intent.getParcelableExtra<Parcelable>("rtuResult")!! as Page
            } else {
                null
            }

            // 501 marks an invalid license and 502 an uninitialised SDK; e.g. code 501 gives
            // Result(501, null, true, false).
            return Result(
                resultCode,
                croppedPage,
                resultCode == 501,
                resultCode == 502
            )
        }
    }

    data class Result(
        override val resultCode: Int,
        override val result: Page?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean
    ) :
        GalleroActivityResult<Page>

    companion object : NFBaseActivity.RtuCompanion<Result> {

        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, croppingConfiguration: CroppingConfiguration): Intent {
            // Both configurations are nested in one bundle under "CUSTOM_CONFIGURATION"; the base
            // class and initDependencies read the same inner keys.
            return Intent(context, CroppingActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable("CUSTOM_CONFIGURATION", croppingConfiguration.params)
                bundle.putParcelable("NATIVE_CUSTOM_CONFIGURATION", croppingConfiguration.nativeParams)
                putExtra("CUSTOM_CONFIGURATION", bundle)
            }
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?) =
            ResultContract().parseResult(resultCode, data)

        @JvmStatic
        fun forceClose(context: Context) {
            forceCloseInternal(context, CroppingActivity::class.java)
        }
    }
}

/*
 * Runs the polygon cropping screen. It reads the cropping configuration from the launch intent,
 * inflates the layout and wires the polygon view to an EditPolygonViewModel. It then turns the
 * view model's navigation events into activity results. The factory and sapManager fields must be
 * injected before create runs, because the view model is built through that factory. A save
 * returns the edited page as RESULT_OK, and an invalid license at startup returns code 501.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sap.SapManager
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.docdetector.databinding.GalleroSdkActivityCroppingBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfigurationHelper
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingJsonConfiguration
import io.gallero.sdk.ui.view.edit.configuration.json.CroppingNativeConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseCroppingActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityCroppingBinding

    /**
     * Resolved lazily on first access, so factory must already be injected; the first access is
     * the navEvents subscription in create.
     */
    private val viewModel: EditPolygonViewModel by viewModels {
        factory
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var sapManager: SapManager

    /**
     * Holds the configuration read from the intent until applyConfiguration styles the inflated
     * binding.
     */
    private val configurationHelper = CroppingConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        // The configuration has to be set before the base class creates the UI
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<CroppingJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { croppingJsonConfiguration ->
                bundle.getParcelable<CroppingNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                    .let { croppingNativeConfiguration ->
                        configurationHelper.setConfiguration(
                            croppingJsonConfiguration,
                            croppingNativeConfiguration
                        )
                    }
            }
        }

        super.onCreate(savedInstanceState)

        binding = GalleroSdkActivityCroppingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Result code 501 is what CroppingActivity.ResultContract reports as isLicenseInvalid.
        if (!sapManager.getLicenseStatus().isValid) {
            closeEditLicenseInvalid()
        }

        // Collected on lifecycleScope, so collection ends when the activity is destroyed.
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)

        configurationHelper.applyConfiguration(binding, this);

        binding.polygonView.attachViewModel(viewModel)
    }

    private fun handleNavigation(navigationEvent: Event) {
        // Event types not listed here are ignored.
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> {
                cancel()
            }
            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            is EditPolygonNavigationEvent.Save -> {
                closeEdit(navigationEvent.page)
            }
        }
    }

    private fun closeEdit(resultPage: Page) {
        // The page goes under "rtuResult", the key ResultContract.parseResult reads back.
        Intent().apply {
            putExtra("rtuResult", resultPage)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    private fun closeEditLicenseInvalid() {
        setResult(501)
        finish()
    }
}

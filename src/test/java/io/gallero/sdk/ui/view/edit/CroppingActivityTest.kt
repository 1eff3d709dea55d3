package io.gallero.sdk.ui.view.edit

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import example.ExampleApp
import io.gallero.imaging.TestImages
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.view.edit.configuration.CroppingConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The cropping screen as an app starts it, on a page stored through the SDK's graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class CroppingActivityTest {

    @Test
    fun croppingWithoutALicenceFinishesWithLicenceInvalid() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val pageId = GalleroSDK(app).sdkComponent.providePageFileStorage()
            .add(TestImages.pageOnDark(400, 300, intArrayOf(75, 50, 325, 260)))
        val configuration = CroppingConfiguration().apply { setPage(Page(pageId)) }
        val intent = CroppingActivity.ResultContract().createIntent(app, configuration)
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.isFinishing)
        val result = CroppingActivity.ResultContract().parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        assertEquals(501, result.resultCode)
        assertTrue(result.isLicenseInvalid)
        assertNull(result.result)
    }

    @Test
    fun croppingWithoutAPageClosesAsCancelled() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = CroppingActivity.ResultContract().createIntent(app, CroppingConfiguration())
        val activity = Robolectric.buildActivity(CroppingActivity::class.java, intent).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}

/*
 * Exercises EditPolygonViewModel directly, without an activity. It wires a draft page storage in a
 * temporary folder, an edge-based ContourDetector and the two use cases by hand, then stores a
 * synthetic page. The test waits for the view model to load the bitmap and detect the page
 * polygon. It then moves one corner, saves, and checks two things: the Save navigation event
 * carries the moved polygon, and the stored document image's width follows the new crop. idleUntil
 * pumps the main looper while the test waits.
 */
package io.gallero.sdk.ui.view.edit

import android.app.Application
import android.graphics.PointF
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import io.gallero.imaging.TestImages
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CroppingTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Idles the main looper and sleeps 10 ms until done() holds or 20 000 ms have passed. It
     * returns quietly on timeout, so a stalled wait shows up as a failed assertion after it.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun thePagesDetectedPolygonMovedByTheUserIsSavedWithTheCroppedPage() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val fileIO = DefaultFileIOProcessor(app)
        val storage = DraftPageStorage(folder.newFolder("pages"), PageStorageSettings())
        val detector = ContourDetector(ContourDetector.Type.EDGE_BASED)
        // One detector and one storage are shared by the page file storage, the polygon use case
        // and the page processor, so all of them work on the one stored page.
        val pageFileStorage = DraftPageFileStorage(DraftPageStorageProcessor(detector, storage, storage, PageStorageSettings(),
                ImageFileIOProcessor(fileIO)), storage, fileIO)
        // Page rectangle x 150..650, y 100..520 in an 800x600 image.
        val page = Page(pageFileStorage.add(TestImages.pageOnDark(800, 600, intArrayOf(150, 100, 650, 520))))

        val viewModel = EditPolygonViewModel(page, DetectPolygonOnPageUseCase(detector, pageFileStorage),
                FilterDraftDocumentPageUseCase(DraftPageProcessor(fileIO, pageFileStorage, detector)))
        idleUntil { viewModel.bitmap.value != null }

        val detected = viewModel.polygon.value
        assertEquals(4, detected.size)
        // Polygon values are normalised: the leftmost x should be 150/800 = 0.1875 and the lowest
        // edge 520/600 ≈ 0.867, each within 0.02.
        assertEquals(150 / 800f, detected.minOf { it.x }, 0.02f)
        assertEquals(520 / 600f, detected.maxOf { it.y }, 0.02f)

        // the user moves the corner nearest the bottom right outwards to (0.95, 0.95)
        val corner = detected.indices.maxBy { detected[it].x + detected[it].y }
        val moved = detected.toMutableList().also { it[corner] = PointF(0.95f, 0.95f) }
        viewModel.onPolygonChanged(moved)
        // async on the Unconfined dispatcher starts collecting at once, so the collector is
        // already waiting on navEvents when onSaveClicked sends the event.
        val event = CoroutineScope(Dispatchers.Unconfined).async { viewModel.navEvents.first() }
        viewModel.onSaveClicked()
        idleUntil { event.isCompleted }

        // getCompleted is valid only because idleUntil saw the deferred complete; the cast fails
        // if the first navigation event is not Save.
        val saved = (event.getCompleted() as EditPolygonNavigationEvent.Save).page
        assertEquals(page.pageId, saved.pageId)
        assertEquals(moved, saved.polygon)
        val document = pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.DOCUMENT)!!
        // The document is cropped from the leftmost detected x to the moved corner. For example,
        // 0.95·800 = 760 minus 0.1875·800 = 150 gives about 610 pixels, with 4 pixels allowed
        // either way.
        assertEquals(0.95f * 800 - detected.minOf { it.x } * 800, document.width.toFloat(), 4f)
    }
}

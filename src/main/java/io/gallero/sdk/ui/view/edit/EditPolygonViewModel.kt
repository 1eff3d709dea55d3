/*
 * Keeps the cropping screen's state in two state flows that the view collects. On creation it runs
 * polygon detection on the page and takes the resulting image. When the page has no polygon yet,
 * it also takes the detected one, or the whole image if detection found none. User edits overwrite
 * the polygon, and saving filters a copy of the page with that polygon, then navigates with the
 * result.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.imagefilters.LegacyFilter
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the page being cropped: its original image, the polygon detected on it (or the page's own), the polygon
 * as the user moves it, and saves the page cut along it.
 */
class EditPolygonViewModel(
    private val page: Page,
    private val detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
    private val filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
) : ViewModel(), Router by RouterImpl() {

    val bitmap: MutableStateFlow<Bitmap?> = MutableStateFlow(null)

    /**
     * Normalised to (0,0)..(1,1); empty until the image is loaded.
     */
    val polygon: MutableStateFlow<List<PointF>> = MutableStateFlow(page.polygon)

    init {
        viewModelScope.launch {
            detectPolygonOnPageUseCase.detectPolygonOnPage(page).collect { lines ->
                if (polygon.value.isEmpty()) {
                    // A page that already has a polygon keeps it. Otherwise an empty detection
                    // falls back to the whole image, so the editor still gets four corners to
                    // drag.
                    polygon.value = lines.polygon.ifEmpty { WHOLE_IMAGE }
                }
                bitmap.value = lines.bitmap
            }
        }
    }

    fun onPolygonChanged(newPolygon: List<PointF>) {
        polygon.value = newPolygon
    }

    fun onSaveClicked() {
        viewModelScope.launch {
            val croppedPage = withContext(Dispatchers.IO) {
                // Uses the polygon held at the moment of the tap. The filtering runs on the IO
                // dispatcher, off the main thread.
                filterDraftDocumentPageUseCase.applyFilter(page.copy(polygon = polygon.value), LegacyFilter())
            }
            navigate(EditPolygonNavigationEvent.Save(croppedPage))
        }
    }

    fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    private companion object {
        val WHOLE_IMAGE = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
    }
}

/*
 * Inflates the cropping editor's layout and wires it to an EditPolygonViewModel. The view model's
 * image and polygon flow into the image view, while polygon edits and button taps flow back to the
 * view model.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.example.gallero_lib_complete.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The cropping screen's editor: the page's image with its movable polygon, and the cancel and save buttons of
 * its top bar.
 */
class EditPolygonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val editPolygonImageView: EditPolygonImageView
    val cancelButton: Button
    val saveButton: Button

    init {
        LayoutInflater.from(context).inflate(R.layout.gallero_sdk_polygon_view, this, true)
        editPolygonImageView = requireViewById<EditPolygonImageView>(R.id.image)
        cancelButton = requireViewById<Button>(R.id.cancel)
        saveButton = requireViewById<Button>(R.id.saveBtn)
    }

    fun attachViewModel(viewModel: EditPolygonViewModel) {
        // Needs a lifecycle owner on the view tree, so call it after the view is attached;
        // otherwise checkNotNull throws IllegalStateException. Collection stops when that owner's
        // lifecycle is destroyed.
        val scope = checkNotNull(findViewTreeLifecycleOwner()).lifecycleScope
        viewModel.bitmap.onEach { editPolygonImageView.setImageBitmap(it) }.launchIn(scope)
        viewModel.polygon.onEach { editPolygonImageView.polygon = it }.launchIn(scope)
        // A released drag updates the view model, whose polygon flow then sets the same list back
        // on the image view.
        editPolygonImageView.onPolygonChanged = viewModel::onPolygonChanged
        cancelButton.setOnClickListener { viewModel.onCancelClicked() }
        saveButton.setOnClickListener { viewModel.onSaveClicked() }
    }
}

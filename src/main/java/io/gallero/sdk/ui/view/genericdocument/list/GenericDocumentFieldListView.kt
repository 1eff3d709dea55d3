/*
 * Renders the view model's state as a RecyclerView of rows: for each found document, a section
 * header followed by one row per shown field. attachViewModel wires the clear and submit buttons
 * to the view model and collects its state flow. Every emission rebuilds the whole row list
 * through rows(), hands it to the private adapter, and refreshes the field count and both buttons'
 * enabled state. The adapter reads its colours and format strings from the same configuration, so
 * attachViewModel must run before any row is bound.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.gallero_lib_complete.R
import io.gallero.genericdocument.entity.FieldProperties
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.genericdocument.databinding.GalleroSdkGenericDocumentListViewBinding
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The fields of the documents found so far, each document under its name with the fields' values and
 * confidences, and the buttons that clear them or submit them; submitting waits until every side of
 * the document is scanned.
 */
class GenericDocumentFieldListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot set, so the layout becomes this FrameLayout's child at
     * construction. It is public, so callers can reach the inner views.
     */
    val binding = GalleroSdkGenericDocumentListViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter = FieldAdapter()

    init {
        binding.genericDocumentVerticalRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with no rows, so nothing is bound before attachViewModel submits the
        // first list.
        binding.genericDocumentVerticalRecyclerView.adapter = adapter
    }

    fun setBottomSheetBackgroundColor(@ColorInt color: Int) {
        binding.genericDocumentBottomSheet.setBackgroundColor(color)
    }

    /**
     * Only recolours the field count; the rows take their colour from configuration.primaryColor.
     * attachViewModel sets this same text colour from fieldsCountTextColor, so whichever call
     * comes last wins.
     */
    fun setBottomSheetPrimaryColor(@ColorInt color: Int) {
        binding.genericDocumentFieldsCount.setTextColor(color)
    }

    internal fun attachViewModel(
        viewModel: GenericDocumentCameraViewModel,
        configuration: GenericDocumentViewConfiguration,
        lifecycleOwner: LifecycleOwner
    ) {
        // Set before collection starts, so the adapter's lateinit configuration is initialized by
        // the time any row is bound.
        adapter.configuration = configuration
        binding.genericDocumentFieldsCount.setTextColor(configuration.fieldsCountTextColor)
        binding.genericDocumentClearButton.setOnClickListener { viewModel.onClearClicked() }
        binding.genericDocumentSubmitButton.setOnClickListener { viewModel.onSubmitClicked() }
        // Collection runs in the owner's lifecycleScope, so it is cancelled when that lifecycle is
        // destroyed.
        viewModel.state.onEach { state ->
            val rows = state.foundDocuments.values.flatMap { rows(it, configuration) }
            adapter.submit(rows)
            binding.genericDocumentFieldsCount.text =
                String.format(configuration.fieldsCountText, rows.count { it is Row.FieldRow })
            binding.genericDocumentClearButton.isEnabled = state.foundDocuments.isNotEmpty()
            // Submitting stays disabled until the recognition result reaches ALL_DONE, even when
            // documents have already been found.
            binding.genericDocumentSubmitButton.isEnabled = state.result == DocumentRecognitionStep.ALL_DONE
        }.launchIn(lifecycleOwner.lifecycleScope)
    }

    /** The document's name, then its fields as the display map says: hidden ones left out, empty ones as no data. */
    private fun rows(document: GenericDocument, configuration: GenericDocumentViewConfiguration): List<Row> {
        // Falls back to the type's own display name when the display map has no entry for the
        // document's normalized type.
        val title = configuration.documentDisplayMap[document.type.normalizedType]?.defaultDisplayText ?: document.type.displayName
        // Exclusion matches the field type's name, whereas the display map below is keyed by its
        // normalized name.
        val fields = document.fields.filter { it.type.name !in configuration.excludedFields }.mapNotNull { field ->
            val properties = configuration.fieldsDisplayMap[field.type.normalizedName]
            val text = field.value?.text.orEmpty()
            // A field with no display entry has a null state, which differs from AlwaysVisible, so
            // it shows only when its text is non-empty. An AlwaysVisible field with a null value
            // becomes a row with noDataTitle and confidence 0.
            when {
                // Hidden is checked first, so a hidden field never shows, even when it has a
                // value.
                properties?.defaultDisplayState == FieldProperties.DisplayState.Hidden -> null
                text.isEmpty() && properties?.defaultDisplayState != FieldProperties.DisplayState.AlwaysVisible -> null
                else -> Row.FieldRow(properties?.defaultDisplayText ?: field.type.name,
                    text.ifEmpty { configuration.noDataTitle }, field.value?.confidence ?: 0f)
            }
        }
        // The header is added even when every field was dropped, so a found document always shows
        // its title.
        return listOf(Row.Section(title)) + fields
    }

    private sealed class Row {
        class Section(val title: String) : Row()
        class FieldRow(val label: String, val value: String, val confidence: Float) : Row()
    }

    private class FieldAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Set by attachViewModel; binding a row before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var configuration: GenericDocumentViewConfiguration
        private var rows: List<Row> = emptyList()

        fun submit(rows: List<Row>) {
            this.rows = rows
            // Rebinds every row on each submit. There is no diffing, so item positions always
            // match the new list.
            notifyDataSetChanged()
        }

        override fun getItemCount() = rows.size

        /**
         * The view type chooses the layout in onCreateViewHolder. A recycled holder is therefore
         * only bound to a row of its own kind.
         */
        override fun getItemViewType(position: Int) = if (rows[position] is Row.Section) SECTION else FIELD

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == SECTION) R.layout.gallero_sdk_generic_document_section_item
            else R.layout.gallero_sdk_generic_document_field_item
            // An empty anonymous holder is needed because ViewHolder is abstract. Child views are
            // looked up on every bind rather than cached.
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val row = rows[position]) {
                is Row.Section -> (view as TextView).apply {
                    text = row.title
                    setTextColor(configuration.primaryColor)
                }
                is Row.FieldRow -> {
                    // requireViewById throws if the field layout lacks one of these ids.
                    view.requireViewById<TextView>(R.id.generic_document_field_type).text = row.label
                    view.requireViewById<TextView>(R.id.generic_document_field_value).apply {
                        text = row.value
                        setTextColor(configuration.primaryColor)
                    }
                    view.requireViewById<TextView>(R.id.generic_document_field_confidence).apply {
                        // The confidence fraction is scaled by 100 and truncated, so 0.873 becomes
                        // 87 before it is formatted through confidenceValue.
                        text = String.format(configuration.confidenceValue, (row.confidence * 100).toInt())
                        setTextColor(configuration.fieldConfidenceTextColor)
                        setBackgroundColor(when {
                            // The comparisons are strict, so a confidence equal to the high
                            // threshold is tested against the moderate one instead. A confidence
                            // at or below the moderate threshold gets the low colour.
                            row.confidence > GenericDocumentScanningSession.HIGH_CONFIDENCE_VALUE -> configuration.fieldConfidenceHighColor
                            row.confidence > GenericDocumentScanningSession.MODERATE_CONFIDENCE_VALUE -> configuration.fieldConfidenceModerateColor
                            else -> configuration.fieldConfidenceLowColor
                        })
                    }
                }
            }
        }

        companion object {
            private const val SECTION = 0
            private const val FIELD = 1
        }
    }
}

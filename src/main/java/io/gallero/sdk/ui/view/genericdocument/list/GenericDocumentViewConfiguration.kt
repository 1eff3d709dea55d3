/*
 * Holds mutable display settings that the field list reads while it builds and binds rows. Colours
 * default to plain Color constants. Texts are loaded from string resources once, at construction,
 * in the context's locale at that time. The two maps and the excluded set start empty, so by
 * default every field and document is labelled with its type's own name and no field is left out.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import com.example.gallero_lib_complete.R
import io.gallero.genericdocument.entity.DocumentProperties
import io.gallero.genericdocument.entity.FieldProperties

/**
 * What the generic document screen shows: the colours and texts of its field list and tips, the
 * labels of field and document types by normalized name, and the field types left out.
 */
class GenericDocumentViewConfiguration(context: Context) {
    /**
     * Colours both the section titles and the field values in the list.
     */
    @ColorInt var primaryColor: Int = Color.BLACK
    @ColorInt var fieldsCountTextColor: Int = Color.BLACK
    /**
     * The list picks one of these three colours for a confidence label by comparing it against the
     * session's high and moderate thresholds.
     */
    @ColorInt var fieldConfidenceHighColor: Int = Color.GREEN
    @ColorInt var fieldConfidenceModerateColor: Int = Color.YELLOW
    @ColorInt var fieldConfidenceLowColor: Int = Color.RED
    @ColorInt var fieldConfidenceTextColor: Int = Color.WHITE
    @ColorInt var tipTextColor: Int = Color.WHITE
    @ColorInt var tipBackgroundColor: Int = Color.BLACK

    /** The count of fields shown; `%d` stands for the number. */
    var fieldsCountText: String = context.getString(R.string.generic_document_fields_count)

    /** A field's confidence; `%d` stands for the percentage. */
    var confidenceValue: String = context.getString(R.string.generic_document_confidence_value)
    var scanBackSideTitle: String = context.getString(R.string.generic_document_scan_back_side_title)
    var scanFrontSideTitle: String = context.getString(R.string.generic_document_scan_front_side_title)
    var startScanningTitle: String = context.getString(R.string.generic_document_start_scanning_title)
    var scannedEverythingTitle: String = context.getString(R.string.generic_document_scanned_everything)
    var imageTitle: String = context.getString(R.string.generic_document_image_title)
    /**
     * Replaces an empty value, which only ever shows for fields whose display state is
     * AlwaysVisible.
     */
    var noDataTitle: String = context.getString(R.string.generic_document_no_data_title)

    /**
     * Keyed by a field type's normalized name; a missing key leaves the field's state unset.
     */
    val fieldsDisplayMap: HashMap<String, FieldProperties> = HashMap()
    val documentDisplayMap: HashMap<String, DocumentProperties> = HashMap()
    /**
     * Compared with a field type's name, not its normalized name.
     */
    var excludedFields: Set<String> = emptySet()
}

package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.Event

/**
 * Events of the generic document screen's view model.
 */
sealed class GenericDocumentNavigationEvent : Event {
    /** The user submitted the documents found: the screen returns them, each kept in the result repository. */
    class DocumentsSubmitted(val documents: ArrayList<ResultWrapper<GenericDocument>>) : GenericDocumentNavigationEvent()
}

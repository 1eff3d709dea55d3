/*
 * Drives GenericDocumentScanningSession directly with a stub recognizer, pushing hand-made OK
 * results and reading the state flow's replay cache after each push. It checks that a two-sided
 * card is done only once both its sides arrive. It also checks that a document from another pack
 * is ignored while the card is in progress, and that after clear() a single-sided passport reaches
 * ALL_DONE on its own.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.StubGenericDocumentRecognizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GenericDocumentScanningSessionTest {

    /**
     * Builds an OK result holding a document of the given root type at confidence 0.95.
     */
    private fun found(type: RootDocumentType) =
        GenericDocumentRecognitionResult(GenericDocumentRecognitionResult.Status.OK, GenericDocument(type.type, confidence = 0.95f))

    @Test
    fun aTwoSidedPackIsDoneOnlyWithBothSidesAndKeepsToItsPack() {
        val session = GenericDocumentScanningSession(StubGenericDocumentRecognizer())
        val state = session.observeDocumentRecognitionResults()

        session.pushNewDocumentRecognitionResult(found(RootDocumentType.DeIdCardBack))
        assertEquals(DocumentRecognitionStep.BACK_DONE, state.replayCache.last().result)

        // another pack's document is ignored while the card is scanned
        session.pushNewDocumentRecognitionResult(found(RootDocumentType.DePassport))
        // Only the card's back is among the found documents; the passport was not added.
        assertEquals(setOf(RootDocumentType.DeIdCardBack.type), state.replayCache.last().foundDocuments.keys)

        session.pushNewDocumentRecognitionResult(found(RootDocumentType.DeIdCardFront))
        assertEquals(DocumentRecognitionStep.ALL_DONE, state.replayCache.last().result)
        assertEquals(2, session.getAllDocuments().size)

        // After clear() a new pack can start, and the same state flow keeps reporting.
        session.clear()
        session.pushNewDocumentRecognitionResult(found(RootDocumentType.DePassport))
        assertEquals(DocumentRecognitionStep.ALL_DONE, state.replayCache.last().result)
    }
}

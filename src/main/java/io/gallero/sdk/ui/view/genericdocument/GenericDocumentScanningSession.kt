/*
 * Tracks the documents found during one generic-document scan and turns them into a progress state
 * that observers collect as a flow. The first document whose type belongs to a known recognition
 * pack fixes the pack for the session. Later documents of the same type replace earlier ones.
 * Every accepted or document-less result recomputes a weighted average confidence and a scanning
 * step. Ready and paused flags live in separate state flows, and clear resets the recognizer, the
 * stored documents and the chosen pack together.
 */
package io.gallero.sdk.ui.view.genericdocument

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class GenericDocumentScanningSession(
    private val genericDocumentRecognizer: GenericDocumentRecognizer,
) {
    /**
     * Set by the first matched document; null until then and again after clear, which makes
     * calculateStep report INITIAL.
     */
    private var currentPack: DocumentRecognitionPack? = null

    /**
     * Keyed by type, so at most one document per type is kept; LinkedHashMap keeps the order in
     * which types first appeared.
     */
    private val documentsState: MutableMap<GenericDocument.Type, GenericDocument> =
        LinkedHashMap<GenericDocument.Type, GenericDocument>()
    /**
     * Starts at NOT_READY with zero confidence; after the first update the step never returns to
     * NOT_READY, because calculateStep cannot produce it.
     */
    private val stateSubject = MutableStateFlow(
        DocumentRecognitionState(
            ZERO_CONFIDENCE_VALUE,
            DocumentRecognitionStep.NOT_READY,
            emptyMap()
        )
    )

    private val scanReady = MutableStateFlow<Boolean>(false)
    private val scanPaused = MutableStateFlow<Boolean>(false)

    fun observeDocumentRecognitionResults(): SharedFlow<DocumentRecognitionState> =
        stateSubject

    fun pushNewDocumentRecognitionResult(result: GenericDocumentRecognitionResult) {
        // A null document skips this block and reaches the final let, so the state is still
        // re-emitted. The bare returns inside run leave the whole function. A document whose type
        // is in no pack, or in a pack other than the current one, therefore changes nothing and
        // emits nothing.
        result.document?.run {
            val type = this.type
            val matchingPack = DocumentRecognitionPacks.packs.find { pack -> pack.contains(type) }
                ?: return
            if (currentPack != null && matchingPack != currentPack) return
            currentPack = matchingPack
            GenericDocumentLibrary.wrapperFromGenericDocument(this)
            documentsState[type] =
                this
        }?.let {
            updateState()
            return@let
        } ?: let {
            updateState()
        }
    }

    fun observeScanReadyState(): StateFlow<Boolean> = scanReady

    fun observeScanningPausedState(): StateFlow<Boolean> = scanPaused

    fun pushScanReadyState(ready: Boolean) {
        scanReady.value = ready
    }

    fun pushScanningPausedState(opened: Boolean) {
        scanPaused.value = opened
    }

    /**
     * After this the emitted step is INITIAL with zero confidence, not the NOT_READY the session
     * started with.
     */
    fun clear() {
        genericDocumentRecognizer.clear()
        documentsState.clear()
        currentPack = null
        updateState()
    }

    /**
     * Copies the values into a new set, so later pushes or a clear do not alter what the caller
     * holds.
     */
    fun getAllDocuments() = documentsState.values.toSet()

    private fun updateState() {
        // toMap copies the map, so each emitted state keeps the documents it was built from.
        stateSubject.value = DocumentRecognitionState(
            confidence = averageConfidence(),
            result = calculateStep(),
            foundDocuments = documentsState.toMap(),
        )
    }

    private fun averageConfidence(): Double {
        if (documentsState.isEmpty()) {
            return ZERO_CONFIDENCE_VALUE
        }

        // Weighted mean: confidences 0.8 (weight 1) and 1.0 (weight 3) give (0.8 + 3.0) / 4 =
        // 0.95.
        val sumConfidence = documentsState.map { (_, doc) ->
            doc.confidence * doc.confidenceWeight
        }.sum()
        val totalWeight = documentsState.map { it.value.confidenceWeight }.sum().toDouble()

        return when (totalWeight) {
            // When all weights are zero there is nothing to divide by, so full confidence 1.0 is
            // reported.
            0.0 -> 1.0
            else -> sumConfidence / totalWeight
        }
    }

    private fun calculateStep(): DocumentRecognitionStep {
        val pack = currentPack ?: return DocumentRecognitionStep.INITIAL
        // With every type of the pack stored, low confidence sends the step back to
        // SCANNING_FRONT, even for a two-sided pack.
        if (allSidesScanned(pack)) {
            return if (isHighAverageConfidence()) DocumentRecognitionStep.ALL_DONE else DocumentRecognitionStep.SCANNING_FRONT
        }
        return when (pack) {
            is DocumentRecognitionPack.TwoSidedPack -> processTwoSided(pack)
            is DocumentRecognitionPack.OneSidedPack -> DocumentRecognitionStep.SCANNING_FRONT
        }
    }

    private fun allSidesScanned(pack: DocumentRecognitionPack): Boolean =
        documentsState.keys.containsAll(pack.allTypes.map { it.type })

    /**
     * Runs only after allSidesScanned has failed; a stored front type is checked before a stored
     * back type, and with neither stored the step stays INITIAL.
     */
    private fun processTwoSided(pack: DocumentRecognitionPack.TwoSidedPack): DocumentRecognitionStep =
        when {
            pack.frontType.let {
                documentsState.containsKey(it.type)
            } -> if (isHighAverageConfidence()) DocumentRecognitionStep.FRONT_DONE else DocumentRecognitionStep.SCANNING_FRONT

            pack.backType.let { documentsState.containsKey(it.type) } -> if (isHighAverageConfidence()) DocumentRecognitionStep.BACK_DONE else DocumentRecognitionStep.SCANNING_BACK
            else -> DocumentRecognitionStep.INITIAL
        }

    /**
     * Strictly greater, so an average of exactly 0.9 does not count as high.
     */
    private fun isHighAverageConfidence(): Boolean =
        averageConfidence() > HIGH_CONFIDENCE_VALUE


    companion object {
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }
}

/*
 * Turns frame results into the screen's state. License failures navigate away, and accepted
 * documents go to a GenericDocumentScanningSession whose emitted states form the state flow. The
 * user's taps clear the session, submit its documents or cancel. Camera and flash are plain state
 * flows read by the views. The accepted-type filter is read at each result, so results that arrive
 * before setAcceptedDocumentTypes are checked against every type.
 */
package io.gallero.sdk.ui.view.genericdocument

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The generic document screen's state: each recognized document of an accepted type goes to the
 * [GenericDocumentScanningSession], which tells when all sides of the document's pack are scanned;
 * the user then submits the documents found or clears them.
 */
internal class GenericDocumentCameraViewModel(
    val scanner: GenericDocumentRecognizer,
    resultRepositories: Set<ResultRepository<Any>>,
) : ViewModel(), Router by RouterImpl() {

    private val session = GenericDocumentScanningSession(scanner)

    /**
     * Takes the first repository of this type from the injected set; construction throws
     * NoSuchElementException if the set has none.
     */
    private val resultRepository = resultRepositories.filterIsInstance<GenericDocumentResultRepository>().first()

    /**
     * Every type is accepted until setAcceptedDocumentTypes narrows the list.
     */
    private var acceptedDocumentTypes: List<RootDocumentType> = RootDocumentType.values().toList()

    /**
     * The session's flow, shared as is; documentRecognized reads its latest replayed value.
     */
    val state: SharedFlow<DocumentRecognitionState> = session.observeDocumentRecognitionResults()

    val cameraOpened = MutableStateFlow(false)

    val flash = MutableStateFlow(false)

    /** How sharp a frame must be to be read; the recognizer here reads every frame it is given. */
    var sharpnessAcceptanceFactor = 0f
        private set

    fun documentRecognized(result: FrameHandlerResult<GenericDocumentRecognitionResult, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Failure -> navigate(CommonNavigationEvent.InvalidLicense)
                is FrameHandlerResult.Success -> {
                    // Once every side is scanned, the documents stay as they are until cleared or submitted.
                    if (state.replayCache.last().result == DocumentRecognitionStep.ALL_DONE) return@launch
                    val type = result.value.document?.type
                    // A result without a document has a null type and is still pushed. A document
                    // whose type matches no accepted root type is dropped, e.g. a DePassport when
                    // only MRZ is accepted.
                    if (type != null && acceptedDocumentTypes.none { it.type == type }) return@launch
                    session.pushNewDocumentRecognitionResult(result.value)
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun setAcceptedDocumentTypes(documentTypes: List<RootDocumentType>) {
        acceptedDocumentTypes = documentTypes
    }

    fun setSharpnessAcceptanceFactor(sharpnessAcceptanceFactor: Float) {
        this.sharpnessAcceptanceFactor = sharpnessAcceptanceFactor
    }

    fun onFlashClicked() {
        // Toggles the flag; GenericDocumentCameraView applies the new value to the icon and the
        // camera.
        flash.value = flash.value.not()
    }

    fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    fun onClearClicked() {
        session.clear()
    }

    /** Keeps each document found in the result repository and returns them by their ids. */
    fun onSubmitClicked() {
        // Stores each document synchronously before navigating, so the event carries wrappers for
        // documents already in the repository. An empty session submits an empty list.
        val documents = session.getAllDocuments().mapTo(ArrayList()) {
            ResultWrapper(resultRepository.addResult(it), GenericDocument::class.java)
        }
        viewModelScope.launch {
            navigate(GenericDocumentNavigationEvent.DocumentsSubmitted(documents))
        }
    }

    fun pause() {
        // Only the camera flag is reset; the flash state and the found documents stay.
        cameraOpened.value = false
    }
}

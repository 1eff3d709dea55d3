/*
 * Filters MRZ recognition results coming from camera frames and publishes a document only after an
 * earlier frame confirms it. mrzCodeScanned receives each frame result and keeps unconfirmed
 * documents in a small rolling list. On confirmation it pushes the document to the scanning
 * session and emits a navigation event through the delegated Router. The state flows expose
 * camera, flash and frame-stop state to the view.
 */
package io.gallero.sdk.ui.view.mrz

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl

import java.util.LinkedList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MrzCameraViewModel(
    val mrzScanner: MRZScanner,
    private val mrzScanningSession: MrzScanningSession
) : ViewModel(), IMRZCameraView.ViewModel, Router by RouterImpl() {

    var singleCodeScanningMode = true

    override val cameraOpened = MutableStateFlow(false)

    override val stopNewFrames = MutableStateFlow(false)

    override val flash = MutableStateFlow(false)

    override val scanner: MRZScanner
        get() = mrzScanner

    internal val accumulatedResults: MutableList<MRZGenericDocument> = LinkedList()

    // Get the last n number of MRZ results accumulated and see if they all contain the same MRZType and Value
    // in order to better filter out false readings by only deciding on a detection from more than 1 accurate
    // reading all of which match each other.
    private fun processAccumulationResults(newValue: MRZGenericDocument): Boolean {
        // Returns true as soon as any single stored result contains, for every field of newValue,
        // a field with equal text and equal type name. A new document with null fields never
        // matches, one with an empty field list matches whenever the list is non-empty, and an
        // empty list always yields false.
        accumulated@
        for (accumulatedResult in accumulatedResults) {
            val fields = newValue.document?.fields ?: continue
            outer@
            for (field in fields) {
                val accumulatedFields = accumulatedResult.document?.fields
                if (accumulatedFields != null) {
                    for (accumulatedField in accumulatedFields) {
                        if (field.value?.text == accumulatedField.value?.text && field.type.name == accumulatedField.type.name) {
                            continue@outer
                        }
                    }
                }
                continue@accumulated
            }
            return true
        }
        return false
    }

    // Remove the oldest entry once the list reaches KEPT_ACCUMULATED_FRAMES_COUNT entries
    private fun adjustAccumulationSize() {
        // Called right after an add, so the list settles at three entries: at size 3, an add gives
        // 4 and the oldest is dropped to return to 3.
        if (accumulatedResults.size >= KEPT_ACCUMULATED_FRAMES_COUNT) {
            accumulatedResults.removeFirst()
        }
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            navigate(CommonNavigationEvent.Cancel)
        }
    }

    override fun onFlashClicked() {
        flash.value = flash.value.not()
    }

    override fun mrzCodeScanned(result: FrameHandlerResult<MRZGenericDocument, SdkLicenseError>) {
        viewModelScope.launch {
            when (result) {
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false
                    navigate(CommonNavigationEvent.InvalidLicense)
                }
                is FrameHandlerResult.Success -> {
                    // Null documents and ones with recognitionSuccessful false are dropped without
                    // touching the accumulation list.
                    result.value ?: return@launch
                    if (result.value?.recognitionSuccessful == false) return@launch

                    val newResultValue = result.value ?: return@launch
                    // Example: the first good read finds the list empty and is stored; an
                    // identical second read matches it and is published. The list is then cleared,
                    // so the next confirmation must start over.
                    if (processAccumulationResults(newResultValue)) {
                        // In single-code mode, frame processing is halted after the first
                        // confirmed document; otherwise scanning keeps producing results.
                        if (singleCodeScanningMode) {
                            stopNewFrames.value = true
                        }

                        mrzScanningSession.pushNewMrzScanningResult(newResultValue)
                        navigate(MrzNavigationEvent.MrzScanned(newResultValue))

                        accumulatedResults.clear()
                    } else {
                        accumulatedResults.add(newResultValue)
                        adjustAccumulationSize()
                    }
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    fun pause() {
        cameraOpened.value = false
    }

    companion object {
        const val KEPT_ACCUMULATED_FRAMES_COUNT = 4
    }
}

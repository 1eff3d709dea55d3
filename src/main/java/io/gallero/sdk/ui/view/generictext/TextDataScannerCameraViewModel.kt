/*
 * View model for a camera screen that scans a single text step. setSteps must run before any frame
 * result arrives: it creates currentStep and configures the recognizer's substring matching,
 * validator, cleaner and allowed symbols from the step. Frame results come in through
 * genericTextScanned, which navigates with a step result once the text is validated and not blank.
 * A license failure navigates to the invalid-license event. Flash and camera-open state are flows
 * that the view reads and toggles.
 */
package io.gallero.sdk.ui.view.generictext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.generictext.GenericTextRecognitionResult
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Router
import io.gallero.sdk.ui.utils.RouterImpl
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow

internal class TextDataScannerCameraViewModel(
    override val scanner: GenericTextRecognizer,
) : ViewModel(), ITextDataCameraView.ViewModel, Router by RouterImpl() {

    /**
     * Reading this before setSteps throws UninitializedPropertyAccessException; isInitialized lets
     * callers check first.
     */
    override lateinit var currentStep: MutableStateFlow<TextDataScannerStep>

    internal fun isInitialized() = ::currentStep.isInitialized

    override val cameraOpened: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val stopNewFrames: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val flash: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun setSteps(step: TextDataScannerStep) {
        // Each call creates a new flow instance, so collectors of an earlier flow do not see the
        // new step.
        currentStep = MutableStateFlow(step)

        scanner.setMatchSubstringForPattern(step.shouldMatchSubstring)

        // The step's callback objects are wrapped into lambdas, and a null callback passes null to
        // the recognizer.
        scanner.setValidator(step.pattern, step.validationCallback?.let { callback -> { result -> callback.validate(result) } })

        scanner.setCleaner(step.cleanRecognitionResultCallback?.let { callback -> { result -> callback.process(result) } })

        scanner.setAllowedSymbols(step.allowedSymbols)
    }

    fun pause() {
        cameraOpened.value = false
    }

    override fun onCancelClicked() {
        viewModelScope.launch {
            performCancel()
        }
    }

    private suspend fun performCancel() {
        navigate(CommonNavigationEvent.Cancel)
    }

    override fun onFlashClicked() {
        flash.value = !flash.value
    }

    override fun genericTextScanned(result: FrameHandlerResult<GenericTextRecognitionResult, SdkLicenseError>) {
        // runBlocking holds the calling thread until navigate returns, so this callback finishes
        // only after the event is delivered.
        runBlocking {
            when (result) {
                is FrameHandlerResult.Success -> result.value?.let {
                    // For example, a validated result whose rawText is "  " is ignored, and frames
                    // keep coming.
                    if (it.validationSuccessful && it.rawText.isNotBlank()) {
                        // This is set before navigating, so frame handling stops as soon as a
                        // result is accepted.
                        stopNewFrames.value = true

                        val stepResult = TextDataScannerStepResult(
                            currentStep.value.stepTag,
                            it.rawText,
                            it.confidenceValue
                        )
                        navigate(TextDataScannerNavigationEvent.TextDataScannerStepScanned(stepResult))
                    }
                }
                is FrameHandlerResult.Failure -> {
                    stopNewFrames.value = false

                    navigate(CommonNavigationEvent.InvalidLicense)
                }
            }
        }
    }

    fun setFlashEnabled(flashEnabled: Boolean) {
        flash.value = flashEnabled
    }

    override fun onCleared() {
        super.onCleared()
    }
}

package io.gallero.vin

/**
 * Settings handed to the native VIN scanner by jniSetConfiguration: a VIN is validated once
 * minimumNumberOfRequiredFramesWithEqualRecognitionResult of the last maximumNumberOfAccumulatedFrames
 * frames read the same string. An ocrResolutionLimit of 0 keeps the frame's own resolution.
 */
data class NativeVinScannerConfig(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val ocrResolutionLimit: Int
)

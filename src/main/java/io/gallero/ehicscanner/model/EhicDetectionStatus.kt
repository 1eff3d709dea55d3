/*
 * Serves as the status of EhicRecognitionResult, which parcels it together with the fields the
 * call read.
 */
package io.gallero.ehicscanner.model

/**
 * Outcome of one EhicRecognizer call. Only SUCCESS carries a card that has been read the same on
 * enough frames and passed the parameters' country and year checks.
 */
enum class EhicDetectionStatus {
    SUCCESS,
    FAILED_DETECTION,
    FAILED_RECOGNITION,
    FAILED_VALIDATION,
    INCOMPLETE_VALIDATION
}

/*
 * ContourDetectorFrameHandler copies this status into DetectedFrame.detectionStatus for each
 * frame.
 */
package io.gallero.sdk.core.contourdetector

/**
 * Status of a contour detection: [OK] when a page polygon was found and accepted, else why not.
 */
enum class DetectionStatus {
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_OFF_CENTER,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY,
}

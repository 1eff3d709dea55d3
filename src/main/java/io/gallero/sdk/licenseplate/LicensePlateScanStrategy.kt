/*
 * Names the two read strategies; the scanner hands the engine their ordinal, Classic 0 and ML 1.
 */
package io.gallero.sdk.licenseplate

/**
 * How the licence plate scanner reads a plate: by classic OCR of the plate's line, or by the
 * machine-learning model.
 */
enum class LicensePlateScanStrategy {
    LicensePlateClassic,
    LicensePlateML
}

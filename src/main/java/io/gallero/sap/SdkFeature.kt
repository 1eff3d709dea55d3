/*
 * SapManager sends a constant's name to the engine, so renaming a constant changes which feature
 * is asked about.
 */
package io.gallero.sap

/**
 * The features a licence can grant. NoSdkFeature stands for "any valid licence".
 */
enum class SdkFeature {
    NoSdkFeature,
    OCR,
    PDFCreation,
    TextLineRecognition,
    Barcode,
    TextOrientationDetection,
    MedicalCertRecognition,
    MRZRecognition,
    ImageProcessing,
    IdCardScanning,
    FeatureLicensePlateScanning,
    FeatureDriverLicenseRecognition,
    EHICRecognition,
    Check
}

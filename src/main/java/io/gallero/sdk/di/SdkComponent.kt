/*
 * Declares the Dagger component that joins AndroidModule, GalleroSdkModule and SdkStorageModule
 * into one graph and exposes each service as an accessor that takes no arguments. Dagger checks at
 * build time that every accessor has a binding in those modules, so adding a method here without a
 * matching binding fails compilation. Because the component is @Singleton, bindings marked
 * @Singleton, such as every binding in SdkStorageModule, are created once per component instance
 * and shared by all accessors and dependents. Bindings without a scope are built again on each
 * call.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.VinScanner
import javax.inject.Singleton

/**
 * The SDK's service graph. Built by DaggerSdkComponent (GalleroSDK.sdkComponent); the licensed services are the
 * Default ones when the licence grants their feature, else the Stub ones.
 */
@Singleton
@Component(modules = [AndroidModule::class, GalleroSdkModule::class, SdkStorageModule::class])
interface SdkComponent {
    fun barcodeDetector(): GalleroBarcodeDetector
    fun barcodeDocumentParser(): BarcodeDocumentParser
    fun blobFactory(): BlobFactory
    fun blobManger(): BlobManager
    fun checkRecognizer(): CheckRecognizer
    fun cleaner(): Cleaner
    fun contourDetector(): ContourDetector
    fun documentProcessor(): DocumentProcessor
    fun documentQualityAnalyzer(): DocumentQualityAnalyzer
    fun draftPageProcessor(): DraftPageProcessor
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun genericTextRecognizer(): GenericTextRecognizer
    fun hicScanner(): HealthInsuranceCardScanner
    fun licensePlateScanner(): LicensePlateScanner
    fun mcRecognizer(): MedicalCertificateRecognizer
    fun mrzScanner(): MRZScanner
    fun ocrRecogniser(): OpticalCharacterRecognizer
    fun pageProcessor(): PageProcessor
    fun pdfImagesExtractor(): PdfImagesExtractor
    fun pdfPagesExtractor(): PdfPagesExtractor
    fun pdfRenderer(): PDFRenderer
    fun provideApplication(): Application
    fun provideBarcodeFileStorage(): BarcodeFileStorage
    fun provideCameraUiSettings(): CameraUiSettings
    fun provideContext(): Context
    fun provideDraftPageFileStorage(): DraftPageFileStorage
    /**
     * The draft storage and the page storage get the same PageStorageSettings instance but keep
     * their files in separate folders, draft_pages and pages.
     */
    fun provideDraftPageStorage(): DraftPageStorage
    fun provideDraftPageStorageProcessor(): DraftPageStorageProcessor
    /**
     * Every storage type here that takes a FileIOProcessor, and the TIFFWriter as well, receives
     * this same singleton, so the processor choice made in SdkStorageModule applies to all of
     * them.
     */
    fun provideFileIOProcessor(): FileIOProcessor
    fun provideImageFileIOProcessor(): ImageFileIOProcessor
    fun providePageFileStorage(): PageFileStorage
    fun providePageStorage(): PageStorage
    fun providePageStorageProcessor(): PageStorageProcessor
    /**
     * Returns the object that SdkStorageModule's companion held when this binding was first
     * requested; reassigning the companion afterwards does not change what this component returns.
     */
    fun providePageStorageSettings(): PageStorageSettings
    fun resultRepositories(): Set<ResultRepository<Any>>
    fun sapManager(): SapManager
    fun textOrientationScanner(): TextOrientationScanner
    fun tiffWriter(): TIFFWriter
    fun vinScanner(): VinScanner
}

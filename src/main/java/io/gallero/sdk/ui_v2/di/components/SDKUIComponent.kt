/*
 * Exposes the SDK's storage, processors, recognizers and settings as provision methods, so that
 * dependent screen components such as BarcodeCameraComponent can inject them. Only what is
 * declared here is visible to those components; the barcode module, for example, reaches the
 * detector through barcodeDetector and the Context through provideContext.
 */
package io.gallero.sdk.ui_v2.di.components

import android.app.Application
import android.content.Context
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.VinScanner

/**
 * The SDK's graph as the screens see it; [DaggerSDKUIComponent] forwards each part to the
 * [SdkComponent] it is built with.
 */
@dagger.Component(dependencies = [SdkComponent::class])
interface SDKUIComponent {
    /**
     * Each repository is typed with Any, so this set holds repositories of every result type
     * together.
     */
    fun resultRepositories(): Set<ResultRepository<Any>>
    /**
     * BarcodeModule's view model providers get their Context from here and use it for the camera
     * service lookup and for SoundController.
     */
    fun provideContext(): Context
    fun provideApplication(): Application
    fun pageStorage(): PageStorage
    fun pageStorageSettings(): PageStorageSettings
    fun pageFileStorage(): PageFileStorage
    fun draftPageFileStorage(): DraftPageFileStorage
    fun barcodeFileStorage(): BarcodeFileStorage
    fun pageStorageProcessor(): PageStorageProcessor
    fun draftPageStorageProcessor(): DraftPageStorageProcessor
    fun fileIOProcessor(): FileIOProcessor
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun contourDetector(): ContourDetector
    /**
     * All three barcode view model providers take their detector from here.
     */
    fun barcodeDetector(): GalleroBarcodeDetector
    fun mrzScanner(): MRZScanner
    fun ehicScanner(): HealthInsuranceCardScanner
    fun genericTextRecognizer(): GenericTextRecognizer
    fun vinScanner(): VinScanner
    fun licensePlateScanner(): LicensePlateScanner
    fun mcScanner(): MedicalCertificateRecognizer
    fun checkRecognizer(): CheckRecognizer
    fun genericDocumentRecognizer(): GenericDocumentRecognizer
    fun pageProcessor(): PageProcessor
    fun draftPageProcessor(): DraftPageProcessor
    fun provideCleaner(): Cleaner
    fun blobManager(): BlobManager
    fun sapManager(): SapManager
    fun cameraUiSettings(): CameraUiSettings
}

/*
 * Stands in for the document parser when barcodes are not licensed: parseDocument ignores its
 * arguments and never returns.
 */
package io.gallero.sdk.barcode.document

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat

/**
 * The document parser when the licence does not grant barcodes: each call reports the refusal to the licence
 * error handler and throws [SdkLicenseError].
 */
class StubBarcodeDocumentParser(private val sapManager: SapManager) : BarcodeDocumentParser {
    override fun parseDocument(text: String, acceptedFormats: List<BarcodeDocumentFormat>): GenericDocument? {
        // The status check runs first, so whatever it reports happens before the throw, whose
        // message is the current status message.
        sapManager.checkLicenseStatus(SdkFeature.Barcode)
        throw SdkLicenseError(sapManager.licenseStatus.licenseStatusMessage)
    }
}

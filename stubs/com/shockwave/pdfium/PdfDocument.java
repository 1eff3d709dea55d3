package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Stand-in for Pdfium's open document (com.shockwave.pdfium.PdfDocument, of the pdfium-android library): a PDFBox
 * document that {@link PdfiumCore} renders.
 */
public class PdfDocument {

    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}

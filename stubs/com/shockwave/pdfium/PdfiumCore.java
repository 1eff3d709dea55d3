package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for Pdfium's renderer (com.shockwave.pdfium.PdfiumCore, of the pdfium-android library), with the members
 * the SDK calls: PDFBox opens and renders the PDF.
 */
public class PdfiumCore {

    /**
     * Ignores the context, whereas Pdfium reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return new PdfDocument(Loader.loadPDF(in.readAllBytes()));
        }
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    public long openPage(PdfDocument doc, int pageIndex) {
        // Opens nothing and returns the index, unlike Pdfium, which loads the page and returns its
        // native pointer; here sizes and rendering work without this call.
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return Math.round(doc.document.getPage(index).getCropBox().getWidth());
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return Math.round(doc.document.getPage(index).getCropBox().getHeight());
    }

    /** Renders the page into the (startX, startY, drawSizeX, drawSizeY) part of the bitmap. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX,
                                 int drawSizeY) {
        try {
            BufferedImage page = new PDFRenderer(doc.document).renderImage(pageIndex,
                    (float) drawSizeX / getPageWidthPoint(doc, pageIndex));
            BufferedImage target = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = target.createGraphics();
            g.drawImage(page, startX, startY, drawSizeX, drawSizeY, null);
            g.dispose();
            int[] pixels = target.getRGB(0, 0, target.getWidth(), target.getHeight(), null, 0, target.getWidth());
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException("Can't render page " + pageIndex, e);
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // the document's file is read into memory, nothing stays open
        }
    }
}

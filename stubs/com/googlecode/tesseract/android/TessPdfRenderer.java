package com.googlecode.tesseract.android;

import com.googlecode.leptonica.android.Pix;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import imaging.PdfPages;

/**
 * Stand-in for tess-two's PDF renderer (com.googlecode.tesseract.android.TessPdfRenderer): a searchable PDF, each
 * page the image at 300 dpi with an invisible text layer of the words Tesseract read, written by PDFBox to
 * outputPath + ".pdf" or, without a path, kept in memory for {@link TessBaseAPI#getOutputBuffer}.
 */
public class TessPdfRenderer {

    private static final int DPI = 300;

    private final String outputPath;
    private PdfPages pages;
    private byte[] output;

    public TessPdfRenderer(TessBaseAPI api) {
        this(api, null);
    }

    /** @param outputPath the path of the PDF without its ".pdf" extension */
    public TessPdfRenderer(TessBaseAPI api, String outputPath) {
        // The api is ignored in this stub, whereas tess-two hands it to its native renderer.
        this.outputPath = outputPath;
    }

    boolean begin() {
        pages = new PdfPages();
        output = null;
        return true;
    }

    boolean addPage(Pix page, List<PdfPages.Word> words) {
        if (pages == null) {
            return false;
        }
        int w = page.getWidth();
        int h = page.getHeight();
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, page.getPixels(), 0, w);
        float width = w * 72f / DPI;
        float height = h * 72f / DPI;
        try {
            pages.add(image, width, height, 0, 0, width, height, 85, words);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    boolean end() {
        if (pages == null) {
            return false;
        }
        try {
            output = pages.finish();
            pages = null;
            if (outputPath != null) {
                try (OutputStream out = new FileOutputStream(outputPath + ".pdf")) {
                    out.write(output);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    byte[] getOutput() {
        return output;
    }

    public void recycle() {
        pages = null;
        output = null;
    }
}

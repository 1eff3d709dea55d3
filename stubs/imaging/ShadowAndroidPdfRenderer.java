/*
 * Backs Android's PdfRenderer with PDFBox in Robolectric: the constructor loads the whole file
 * into a PDDocument, and each page shadow reads that document from its renderer's shadow.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for Android's PDF renderer ({@link PdfRenderer}, whose engine is native in the framework and not in
 * Robolectric): PDFBox opens the document and renders its pages, with the members the SDK calls.
 */
@Implements(PdfRenderer.class)
public class ShadowAndroidPdfRenderer {

    @RealObject
    private PdfRenderer realRenderer;

    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            document = Loader.loadPDF(in.readAllBytes());
        }
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Opens the page with no check that another page is still open or that the renderer was
        // closed, whereas Android's openPage throws IllegalStateException in both cases.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, realRenderer),
                ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** The pages of the renderer's document. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {

        private PDDocument document;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.document = ((ShadowAndroidPdfRenderer) Shadow.extract(renderer)).document;
            this.index = index;
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(document.getPage(index).getCropBox().getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(document.getPage(index).getCropBox().getHeight());
        }

        /** Renders the whole page into the whole bitmap (the SDK passes neither a clip nor a transform). */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // destClip, transform and renderMode are ignored here, whereas Android's Page.render
            // applies the clip and transform and rejects render modes other than display or print.
            BufferedImage page = new org.apache.pdfbox.rendering.PDFRenderer(document)
                    .renderImage(index, (float) destination.getWidth() / getWidth());
            int w = Math.min(page.getWidth(), destination.getWidth());
            int h = Math.min(page.getHeight(), destination.getHeight());
            destination.setPixels(page.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
        }

        /**
         * Does nothing here, whereas Android's Page.close releases the page.
         */
        @Implementation
        protected void close() {
        }
    }
}

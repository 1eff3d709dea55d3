package imaging;

import android.graphics.Bitmap;

import io.gallero.pdf.PdfRenderer;
import io.gallero.pdf.model.PdfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;


/**
 * Stand-in for the SDK's native PDF renderer (the natives of {@link PdfRenderer}): PDFBox writes the pages
 * ({@link ConfiguredPdf}). The render in progress belongs to the renderer object, so it outlives the native
 * handle that the renderer disposes when idle.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static long handles;

    private ConfiguredPdf render;

    @Implementation
    protected long ctor() {
        return ++handles;
    }

    @Implementation
    protected void dtor(long nativeImplPtr) {
    }

    @Implementation
    protected void beginRender(long nativeImplPtr, OutputStream pdfStream, PdfConfig config) {
        render = new ConfiguredPdf(config, pdfStream, null);
    }

    @Implementation
    protected void beginRenderToFilePath(long nativeImplPtr, String pdfFilePath, PdfConfig pdfConfig) {
        render = new ConfiguredPdf(pdfConfig, null, pdfFilePath);
    }

    @Implementation
    protected void addPage(long nativeImplPtr, byte[] data, int width, int height, int rotation) throws IOException {
        current().add(Pixels.image(Pixels.nv21ToArgb(data, width, height), width, height), rotation, null);
    }

    @Implementation
    protected void addPageJPEG(long nativeImplPtr, byte[] jpg, int rotation) throws IOException {
        current().add(Images.read(jpg), rotation, null);
    }

    @Implementation
    protected void addPageBitmap(long nativeImplPtr, Bitmap page, int rotation) throws IOException {
        current().add(Pixels.image(page), rotation, null);
    }

    @Implementation
    protected void addPageImagePath(long nativeImplPtr, String imagePath) throws IOException {
        current().add(Images.read(new File(imagePath)), 0, null);
    }

    @Implementation
    protected byte[] endRender(long nativeImplPtr) throws IOException {
        byte[] pdf = current().end();
        render = null;
        return pdf;
    }

    private ConfiguredPdf current() {
        if (render == null) {
            throw new IllegalStateException("beginRender was not called");
        }
        return render;
    }
}

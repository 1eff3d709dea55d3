package imaging;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.tesseract.android.ResultIterator;
import com.googlecode.tesseract.android.TessBaseAPI;

import io.gallero.ocr.model.OcrPage;
import io.gallero.ocr.model.OcrResultBlock;
import io.gallero.ocr.pdf.TldrPdfRenderer;
import io.gallero.pdf.model.PdfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's native OCR PDF renderer (the natives of {@link TldrPdfRenderer}): Tesseract, through the
 * tess-two stand-in with its own English trained data, reads each page, and PDFBox writes the page's image with
 * an invisible text layer of the words read ({@link ConfiguredPdf}).
 */
@Implements(TldrPdfRenderer.class)
public class ShadowTldrPdfRenderer {

    private static long handles;

    private ConfiguredPdf render;

    @Implementation
    public long ctor() {
        return ++handles;
    }

    @Implementation
    public void dtor(long nativeImplPtr) {
    }

    @Implementation
    protected void beginRenderToFilePath(long nativeImplPtr, String pdfFilePath, PdfConfig pdfConfig) {
        render = new ConfiguredPdf(pdfConfig, null, pdfFilePath);
    }

    @Implementation
    protected void beginRender(long nativeImplPtr, OutputStream stream, PdfConfig pdfConfig) {
        render = new ConfiguredPdf(pdfConfig, stream, null);
    }

    @Implementation
    protected OcrPage addPage(long nativeImplPtr, byte[] nv21, int width, int height, int orientation) throws IOException {
        return add(Pixels.image(Pixels.nv21ToArgb(nv21, width, height), width, height), orientation);
    }

    @Implementation
    protected OcrPage addPageBitmap(long nativeImplPtr, Bitmap bitmap, int orientation) throws IOException {
        return add(Pixels.image(bitmap), orientation);
    }

    @Implementation
    protected OcrPage addPageImagePath(long nativeImplPtr, String imagePath) throws IOException {
        return add(Images.read(new File(imagePath)), 0);
    }

    @Implementation
    protected OcrPage addPageJPEG(long nativeImplPtr, byte[] jpeg, int orientation) throws IOException {
        return add(Images.read(jpeg), orientation);
    }

    @Implementation
    protected byte[] endRender(long nativeImplPtr) throws IOException {
        if (render == null) {
            return null;
        }
        byte[] pdf = render.end();
        render = null;
        return pdf;
    }

    private OcrPage add(BufferedImage source, int orientation) throws IOException {
        if (render == null) {
            throw new IllegalStateException("beginRender was not called");
        }
        BufferedImage image = Pixels.rotate(source, orientation);
        int w = image.getWidth();
        int h = image.getHeight();
        TessBaseAPI tesseract = new TessBaseAPI();
        try {
            if (!tesseract.init(null, "eng")) {
                throw new IOException("Tesseract has no English trained data");
            }
            tesseract.setImage(new Pix(image.getRGB(0, 0, w, h, null, 0, w), w, h));
            String text = tesseract.getUTF8Text();
            List<OcrResultBlock> paragraphs = blocks(tesseract, TessBaseAPI.PageIteratorLevel.RIL_PARA,
                    OcrResultBlock.OcrResultBlockType.PARAGRAPH, w, h);
            List<OcrResultBlock> lines = blocks(tesseract, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE,
                    OcrResultBlock.OcrResultBlockType.LINE, w, h);
            List<OcrResultBlock> words = blocks(tesseract, TessBaseAPI.PageIteratorLevel.RIL_WORD,
                    OcrResultBlock.OcrResultBlockType.WORD, w, h);
            List<PdfPages.Word> layer = new ArrayList<>();
            for (OcrResultBlock word : words) {
                Rect box = word.getBoundingBoxWithImageSize();
                layer.add(new PdfPages.Word(word.getText(), box.left, box.top, box.right, box.bottom));
            }
            render.add(image, 0, layer);
            return new OcrPage(text, paragraphs, lines, words);
        } finally {
            tesseract.end();
        }
    }

    private static List<OcrResultBlock> blocks(TessBaseAPI tesseract, int level, OcrResultBlock.OcrResultBlockType type,
                                               int width, int height) {
        List<OcrResultBlock> blocks = new ArrayList<>();
        ResultIterator iterator = tesseract.getResultIterator();
        iterator.begin();
        do {
            String text = iterator.getUTF8Text(level);
            int[] box = iterator.getBoundingBox(level);
            if (text == null || box.length != 4) {
                continue;
            }
            blocks.add(new OcrResultBlock(text,
                    new RectF((float) box[0] / width, (float) box[1] / height, (float) box[2] / width, (float) box[3] / height),
                    new Rect(box[0], box[1], box[2], box[3]),
                    iterator.confidence(level), type));
        } while (iterator.next(level));
        return blocks;
    }
}

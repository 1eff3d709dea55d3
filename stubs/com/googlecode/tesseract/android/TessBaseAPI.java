package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import imaging.PdfPages;

/**
 * Stand-in for tess-two's Tesseract API (com.googlecode.tesseract.android.TessBaseAPI), with the members the SDK
 * calls: the system's Tesseract library (Debian's libtesseract) does the recognition, reached through tess4j's
 * binding of Tesseract's C API (JNA finds the library on the system library path). The PDF members add each
 * recognised page to a {@link TessPdfRenderer}.
 */
public class TessBaseAPI {

    /** Page segmentation modes. */
    public static final class PageSegMode {
        /** Automatic page segmentation with orientation and script detection. */
        public static final int PSM_AUTO_OSD = 1;

        private PageSegMode() {
        }
    }

    /** Levels of the result iterator. */
    public static final class PageIteratorLevel {
        public static final int RIL_PARA = 1;
        public static final int RIL_TEXTLINE = 2;
        public static final int RIL_WORD = 3;

        private PageIteratorLevel() {
        }
    }

    private static TessAPI library;

    static synchronized TessAPI library() {
        if (library == null) {
            library = Native.load("tesseract", TessAPI.class);
        }
        return library;
    }

    private final TessAPI api = library();
    private ITessAPI.TessBaseAPI handle = api.TessBaseAPICreate();
    private final List<ResultIterator> iterators = new ArrayList<>();
    private int pageSegMode = PageSegMode.PSM_AUTO_OSD;
    private int imageWidth;
    private int imageHeight;
    private boolean recognized;

    /**
     * @param datapath the directory of the trained data, or the one above its tessdata directory; null for
     *                 Tesseract's own
     * @param language one language code or several joined by "+", e.g. "eng+deu"
     */
    public boolean init(String datapath, String language) {
        // tess-two throws IllegalArgumentException for a null path or one without a tessdata
        // subfolder; here null passes on to Tesseract's default, and a path that is itself the
        // data directory is used as given.
        String path = datapath;
        if (datapath != null && new File(datapath, "tessdata").isDirectory()) {
            path = new File(datapath, "tessdata").getPath();
        }
        return api.TessBaseAPIInit3(handle, path, language) == 0;
    }

    public int getPageSegMode() {
        return pageSegMode;
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
        api.TessBaseAPISetPageSegMode(handle, mode);
    }

    public void setImage(Bitmap bitmap) {
        setImage(ReadFile.readBitmap(bitmap));
    }

    public void setImage(Pix pix) {
        int[] pixels = pix.getPixels();
        imageWidth = pix.getWidth();
        imageHeight = pix.getHeight();
        ByteBuffer rgb = ByteBuffer.allocateDirect(pixels.length * 3);
        for (int p : pixels) {
            rgb.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p);
        }
        rgb.flip();
        api.TessBaseAPISetImage(handle, rgb, imageWidth, imageHeight, 3, imageWidth * 3);
        recognized = false;
    }

    public String getUTF8Text() {
        recognize();
        Pointer text = api.TessBaseAPIGetUTF8Text(handle);
        if (text == null) {
            return "";
        }
        try {
            return text.getString(0, "UTF-8");
        } finally {
            api.TessDeleteText(text);
        }
    }

    /** The image Tesseract recognised, as large as the one set. */
    public Pix getThresholdedImage() {
        // tess-two gives the binarised image's pixels; this gives only the size, over an empty
        // pixel array, and null before any image is set.
        return imageWidth == 0 ? null : new Pix(new int[0], imageWidth, imageHeight);
    }

    public ResultIterator getResultIterator() {
        recognize();
        ResultIterator iterator = new ResultIterator(api, api.TessBaseAPIGetIterator(handle));
        iterators.add(iterator);
        return iterator;
    }

    public void end() {
        if (handle == null) {
            return;
        }
        for (ResultIterator iterator : iterators) {
            iterator.delete();
        }
        iterators.clear();
        api.TessBaseAPIEnd(handle);
        api.TessBaseAPIDelete(handle);
        handle = null;
    }

    public boolean beginDocument(TessPdfRenderer renderer) {
        return renderer.begin();
    }

    public boolean endDocument(TessPdfRenderer renderer) {
        return renderer.end();
    }

    /**
     * Recognises [pix] and adds a page to the renderer's document with the image of the file at [imagePath], or
     * [pix] itself when the path is empty or can't be read.
     */
    public boolean addPageToDocument(Pix pix, String imagePath, TessPdfRenderer renderer) {
        Pix page = pix;
        if (imagePath != null && !imagePath.isEmpty()) {
            try {
                java.awt.image.BufferedImage image = ImageIO.read(new File(imagePath));
                if (image != null) {
                    int w = image.getWidth();
                    int h = image.getHeight();
                    page = new Pix(image.getRGB(0, 0, w, h, null, 0, w), w, h);
                }
            } catch (IOException unreadable) {
                // the recognised image is the page
            }
        }
        return addPageToDocument(pix, page, renderer);
    }

    /** Recognises [pix] and adds a page to the renderer's document with the image [page]. */
    public boolean addPageToDocument(Pix pix, Pix page, TessPdfRenderer renderer) {
        setImage(pix);
        recognize();
        List<PdfPages.Word> words = new ArrayList<>();
        ResultIterator iterator = getResultIterator();
        iterator.begin();
        do {
            String text = iterator.getUTF8Text(PageIteratorLevel.RIL_WORD);
            int[] box = iterator.getBoundingBox(PageIteratorLevel.RIL_WORD);
            if (text != null && box.length == 4) {
                // boxes are in the recognised image's pixels; the page image may be of another size
                float sx = (float) page.getWidth() / pix.getWidth();
                float sy = (float) page.getHeight() / pix.getHeight();
                words.add(new PdfPages.Word(text, Math.round(box[0] * sx), Math.round(box[1] * sy),
                        Math.round(box[2] * sx), Math.round(box[3] * sy)));
            }
        } while (iterator.next(PageIteratorLevel.RIL_WORD));
        return renderer.addPage(page, words);
    }

    /** The document the renderer wrote, once it has ended. */
    public byte[] getOutputBuffer(TessPdfRenderer renderer) {
        return renderer.getOutput();
    }

    private void recognize() {
        if (!recognized) {
            api.TessBaseAPIRecognize(handle, null);
            recognized = true;
        }
    }
}

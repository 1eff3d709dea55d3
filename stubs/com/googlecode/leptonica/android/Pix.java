package com.googlecode.leptonica.android;

/**
 * Stand-in for tess-two's Leptonica image (com.googlecode.leptonica.android.Pix): the members the SDK calls, over
 * an ARGB pixel array that the Tesseract stand-in ({@link com.googlecode.tesseract.android.TessBaseAPI}) reads.
 */
public class Pix {

    private int[] pixels;
    private final int width;
    private final int height;

    public Pix(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The ARGB pixels, row by row. */
    public int[] getPixels() {
        return pixels;
    }

    public void recycle() {
        pixels = null;
    }
}

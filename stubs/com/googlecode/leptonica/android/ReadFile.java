package com.googlecode.leptonica.android;

import android.graphics.Bitmap;

/**
 * Stand-in for tess-two's Leptonica reader (com.googlecode.leptonica.android.ReadFile): the members the SDK calls.
 */
public final class ReadFile {

    private ReadFile() {
    }

    /** A copy of the bitmap's pixels. */
    public static Pix readBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new Pix(pixels, width, height);
    }
}

/*
 * Moves pixels between Android bitmaps, packed ARGB arrays and opaque RGB BufferedImages, and
 * holds the per-pixel helpers the filters share. Luma weighs red, green and blue by 299, 587 and
 * 114 thousandths, so it stays within 0..255. Packed results are clamped per channel and opaque.
 * rotate turns one clockwise quarter at a time, wrapping negative angles.
 */
package imaging;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;

/**
 * Part of the stand-in for the SDK's native image engine: moves pixels between Android bitmaps, ARGB arrays and
 * the JDK's images, which the stand-ins compute on.
 */
final class Pixels {

    private Pixels() {
    }

    static int[] argb(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static Bitmap bitmap(int[] argb, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(argb, 0, width, 0, 0, width, height);
        return bitmap;
    }

    static BufferedImage image(int[] argb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, argb, 0, width);
        return image;
    }

    static BufferedImage image(Bitmap bitmap) {
        return image(argb(bitmap), bitmap.getWidth(), bitmap.getHeight());
    }

    static Bitmap bitmap(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        return bitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h);
    }

    /** Luma 0..255 of an ARGB pixel. */
    static int luma(int argb) {
        return (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
    }

    static int[] luma(int[] argb) {
        int[] gray = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            gray[i] = luma(argb[i]);
        }
        return gray;
    }

    static int gray(int value) {
        int v = clamp(value);
        return 0xff000000 | (v << 16) | (v << 8) | v;
    }

    static int rgb(int r, int g, int b) {
        return 0xff000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /** Rotates by a multiple of 90 degrees, clockwise. */
    static BufferedImage rotate(BufferedImage image, int degrees) {
        int turns = ((degrees / 90) % 4 + 4) % 4;
        BufferedImage result = image;
        for (int t = 0; t < turns; t++) {
            int w = result.getWidth();
            int h = result.getHeight();
            BufferedImage rotated = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    rotated.setRGB(h - 1 - y, x, result.getRGB(x, y));
                }
            }
            result = rotated;
        }
        return result;
    }

    /** The NV21 frame's color pixels. */
    static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uvRow = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int lum = (nv21[y * width + x] & 0xff);
                int uvIndex = uvRow + (x & ~1);
                int v = uvIndex < nv21.length ? (nv21[uvIndex] & 0xff) - 128 : 0;
                int u = uvIndex + 1 < nv21.length ? (nv21[uvIndex + 1] & 0xff) - 128 : 0;
                argb[y * width + x] = rgb(lum + (int) (1.402f * v), lum - (int) (0.344f * u + 0.714f * v),
                        lum + (int) (1.772f * u));
            }
        }
        return argb;
    }
}

/*
 * Applies the image filters as pixel work on ARGB arrays: apply dispatches on the filter's class,
 * and every branch ends in one of a few passes, each of which returns a new array and leaves the
 * input as it was. Adaptive binarisation first builds summed tables of luma and squared luma, so
 * that each pixel's window mean and deviation take four lookups. It then sets a local threshold of
 * mean × (1 + k(deviation/128 − 1)), where k runs from 0.1 to 0.5 with the clamped denoise value.
 * Stretching builds a luma histogram of the image inside its border, picks black and white points
 * at the outlier percentiles and maps that range linearly onto 0..255, either per channel or on
 * luma. Otsu binarisation picks the luma threshold with the largest between-class variance. Legacy
 * filter codes map onto these passes with fixed settings, and an unknown filter class throws.
 */
package imaging;

import io.gallero.imagefilters.BrightnessFilter;
import io.gallero.imagefilters.ColorDocumentFilter;
import io.gallero.imagefilters.ContrastFilter;
import io.gallero.imagefilters.CustomBinarizationFilter;
import io.gallero.imagefilters.GalleroBinarizationFilter;
import io.gallero.imagefilters.GrayscaleFilter;
import io.gallero.imagefilters.LegacyFilter;
import io.gallero.imagefilters.OutputMode;
import io.gallero.imagefilters.ParametricFilter;
import io.gallero.imagefilters.WhiteBlackPointFilter;
import io.gallero.sdk.process.ImageFilterType;

/**
 * Part of the stand-in for the SDK's native image engine: the image filters as plain pixel work on ARGB arrays
 * (adaptive and Otsu binarisation, black/white point stretching from the histogram, brightness, contrast).
 */
final class Filters {

    private Filters() {
    }

    static int[] apply(ParametricFilter filter, int[] argb, int width, int height) {
        if (filter instanceof GalleroBinarizationFilter) {
            return adaptiveBinarization(argb, width, height, Math.max(8, Math.min(width, height) / 16), 0.5,
                    ((GalleroBinarizationFilter) filter).getOutputMode());
        } else if (filter instanceof CustomBinarizationFilter) {
            CustomBinarizationFilter custom = (CustomBinarizationFilter) filter;
            return adaptiveBinarization(argb, width, height, Math.max(1, custom.getRadius()), custom.getDenoise(),
                    custom.getOutputMode());
        } else if (filter instanceof GrayscaleFilter) {
            GrayscaleFilter gray = (GrayscaleFilter) filter;
            return stretch(argb, width, height, gray.getBorderWidthFraction(), gray.getBlackOutliersFraction(),
                    gray.getWhiteOutliersFraction(), true);
        } else if (filter instanceof ColorDocumentFilter) {
            ColorDocumentFilter color = (ColorDocumentFilter) filter;
            return stretch(argb, width, height, color.getBorderWidthFraction(), color.getBlackOutliersFraction(),
                    color.getWhiteOutliersFraction(), false);
        } else if (filter instanceof BrightnessFilter) {
            int shift = (int) Math.round(((BrightnessFilter) filter).getBrightness() * 255);
            return map(argb, c -> c + shift);
        } else if (filter instanceof ContrastFilter) {
            double factor = 1 + ((ContrastFilter) filter).getContrast();
            return map(argb, c -> (int) Math.round((c - 128) * factor + 128));
        } else if (filter instanceof WhiteBlackPointFilter) {
            WhiteBlackPointFilter points = (WhiteBlackPointFilter) filter;
            return levels(argb, points.getBlackPoint() * 255, points.getWhitePoint() * 255, false);
        } else if (filter instanceof LegacyFilter) {
            return legacy(ImageFilterType.getByCode(((LegacyFilter) filter).getFilterType()), argb, width, height);
        }
        throw new IllegalArgumentException("Unknown filter " + filter);
    }

    private static int[] legacy(ImageFilterType type, int[] argb, int width, int height) {
        int radius = Math.max(8, Math.min(width, height) / 16);
        switch (type) {
            case COLOR_ENHANCED:
                return stretch(map(argb, c -> (int) Math.round((c - 128) * 1.2 + 128)), width, height, 0.0, 0.01, 0.01, false);
            case GRAYSCALE:
                return stretch(argb, width, height, 0.06, 0.0, 0.02, true);
            case BINARIZED:
                return adaptiveBinarization(argb, width, height, radius, 0.5, OutputMode.ANTIALIASED);
            case COLOR_DOCUMENT:
                return stretch(argb, width, height, 0.06, 0.0, 0.02, false);
            case PURE_BINARIZED:
                return adaptiveBinarization(argb, width, height, radius, 0.5, OutputMode.BINARY);
            case BACKGROUND_CLEAN:
                return stretch(argb, width, height, 0.0, 0.0, 0.2, false);
            case BLACK_AND_WHITE:
            case OTSU_BINARIZATION:
                return otsuBinarization(argb);
            case LOW_LIGHT_BINARIZATION:
                return adaptiveBinarization(argb, width, height, radius * 2, 0.3, OutputMode.BINARY);
            case PURE_GRAY:
                return map(argb, Pixels.luma(argb), c -> c);
            default:
                return argb.clone();
        }
    }

    interface Channel {
        int apply(int value);
    }

    private static int[] map(int[] argb, Channel channel) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            out[i] = Pixels.rgb(channel.apply((p >> 16) & 0xff), channel.apply((p >> 8) & 0xff), channel.apply(p & 0xff));
        }
        return out;
    }

    private static int[] map(int[] argb, int[] gray, Channel channel) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            out[i] = Pixels.gray(channel.apply(gray[i]));
        }
        return out;
    }

    /** Maps [black, white] onto [0, 255], per channel or on the luma. */
    private static int[] levels(int[] argb, double black, double white, boolean grayscale) {
        double range = Math.max(1, white - black);
        Channel channel = c -> (int) Math.round((c - black) * 255 / range);
        return grayscale ? map(argb, Pixels.luma(argb), channel) : map(argb, channel);
    }

    /**
     * Black and white points from the luma histogram of the image less its border, less the outlier fractions.
     */
    private static int[] stretch(int[] argb, int width, int height, double border, double blackOutliers,
                                 double whiteOutliers, boolean grayscale) {
        int bx = (int) (width * border);
        int by = (int) (height * border);
        int[] histogram = new int[256];
        int count = 0;
        for (int y = by; y < height - by; y++) {
            for (int x = bx; x < width - bx; x++) {
                histogram[Pixels.luma(argb[y * width + x])]++;
                count++;
            }
        }
        int black = percentile(histogram, count, blackOutliers);
        int white = percentile(histogram, count, 1 - whiteOutliers);
        return levels(argb, black, Math.max(white, black + 1), grayscale);
    }

    private static int percentile(int[] histogram, int count, double fraction) {
        double target = (count - 1) * Math.max(0, Math.min(1, fraction));
        long seen = 0;
        for (int v = 0; v < 256; v++) {
            seen += histogram[v];
            if (seen > target) {
                return v;
            }
        }
        return 255;
    }

    static int otsuThreshold(int[] gray) {
        int[] histogram = new int[256];
        for (int g : gray) {
            histogram[g]++;
        }
        long total = gray.length;
        double sum = 0;
        for (int v = 0; v < 256; v++) {
            sum += (double) v * histogram[v];
        }
        double sumBackground = 0;
        long weightBackground = 0;
        double best = -1;
        int threshold = 127;
        for (int v = 0; v < 256; v++) {
            weightBackground += histogram[v];
            if (weightBackground == 0) {
                continue;
            }
            long weightForeground = total - weightBackground;
            if (weightForeground == 0) {
                break;
            }
            sumBackground += (double) v * histogram[v];
            double meanBackground = sumBackground / weightBackground;
            double meanForeground = (sum - sumBackground) / weightForeground;
            double between = (double) weightBackground * weightForeground
                    * (meanBackground - meanForeground) * (meanBackground - meanForeground);
            if (between > best) {
                best = between;
                threshold = v;
            }
        }
        return threshold;
    }

    private static int[] otsuBinarization(int[] argb) {
        int[] gray = Pixels.luma(argb);
        int threshold = otsuThreshold(gray);
        return map(argb, gray, g -> g > threshold ? 255 : 0);
    }

    /**
     * Sauvola-like local thresholding on an integral image: a pixel is black when it is darker than the mean of
     * its neighbourhood by a share of the local contrast; flat neighbourhoods stay white.
     */
    private static int[] adaptiveBinarization(int[] argb, int width, int height, int radius, double denoise,
                                              OutputMode outputMode) {
        int[] gray = Pixels.luma(argb);
        long[] sum = new long[(width + 1) * (height + 1)];
        long[] sumSq = new long[(width + 1) * (height + 1)];
        for (int y = 0; y < height; y++) {
            long row = 0;
            long rowSq = 0;
            for (int x = 0; x < width; x++) {
                int g = gray[y * width + x];
                row += g;
                rowSq += (long) g * g;
                sum[(y + 1) * (width + 1) + x + 1] = sum[y * (width + 1) + x + 1] + row;
                sumSq[(y + 1) * (width + 1) + x + 1] = sumSq[y * (width + 1) + x + 1] + rowSq;
            }
        }
        double k = 0.1 + 0.4 * Math.max(0, Math.min(1, denoise));
        int[] out = new int[argb.length];
        for (int y = 0; y < height; y++) {
            int y0 = Math.max(0, y - radius);
            int y1 = Math.min(height, y + radius + 1);
            for (int x = 0; x < width; x++) {
                int x0 = Math.max(0, x - radius);
                int x1 = Math.min(width, x + radius + 1);
                double n = (double) (x1 - x0) * (y1 - y0);
                double s = sum[y1 * (width + 1) + x1] - sum[y0 * (width + 1) + x1] - sum[y1 * (width + 1) + x0]
                        + sum[y0 * (width + 1) + x0];
                double sq = sumSq[y1 * (width + 1) + x1] - sumSq[y0 * (width + 1) + x1] - sumSq[y1 * (width + 1) + x0]
                        + sumSq[y0 * (width + 1) + x0];
                double mean = s / n;
                double deviation = Math.sqrt(Math.max(0, sq / n - mean * mean));
                double threshold = mean * (1 + k * (deviation / 128 - 1));
                int g = gray[y * width + x];
                int value;
                if (outputMode == OutputMode.ANTIALIASED) {
                    value = (int) Math.round((g - threshold) * 8 + 128);
                } else {
                    value = g > threshold ? 255 : 0;
                }
                out[y * width + x] = Pixels.gray(value);
            }
        }
        return out;
    }
}

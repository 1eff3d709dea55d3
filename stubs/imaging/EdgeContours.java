package imaging;

import android.graphics.Point;
import android.graphics.PointF;

import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.core.contourdetector.Line2D;
import io.gallero.sdk.core.contourdetector.PageAspectRatio;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the SDK's native contour detector: edge-based page detection in plain Java. On a
 * downscaled luma image, Sobel gradients above an Otsu threshold are the edges; the background is what the image
 * border reaches without crossing an edge, the page the largest region it does not reach, and the page's corners
 * are that region's extreme points. The polygon is then scored by size, angles, aspect ratio and position.
 */
final class EdgeContours {

    private static final int WORK_SIZE = 320;

    double acceptedSizeScore = 80;
    double acceptedAngleScore = 75;
    int acceptedBrightnessThreshold = 50;
    List<PageAspectRatio> requiredAspectRatios = Collections.emptyList();
    double roiX = 0;
    double roiY = 0;
    double roiWidth = 1;
    double roiHeight = 1;

    private final List<double[]> history = new ArrayList<>();

    void resetHistory() {
        history.clear();
    }

    /**
     * @param smooth whether the polygon is averaged with those of the last frames (live frames)
     */
    DetectionResult detect(int[] gray, int width, int height, boolean smooth) {
        long total = 0;
        for (int g : gray) {
            total += g;
        }
        int brightness = gray.length == 0 ? 0 : (int) (total / gray.length);
        if (brightness < acceptedBrightnessThreshold) {
            return empty(DetectionStatus.ERROR_TOO_DARK, brightness);
        }
        int scale = Math.max(1, Math.max(width, height) / WORK_SIZE);
        int w = width / scale;
        int h = height / scale;
        int[] small = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                small[y * w + x] = gray[(y * scale) * width + x * scale];
            }
        }
        boolean[] edges = edges(small, w, h);
        int[] region = largestEnclosedRegion(edges, w, h);
        if (region == null) {
            return empty(DetectionStatus.ERROR_NOTHING_DETECTED, brightness);
        }
        // corners: top-left, top-right, bottom-right, bottom-left
        double[] corners = new double[8];
        double minSum = Double.MAX_VALUE, maxSum = -Double.MAX_VALUE, minDiff = Double.MAX_VALUE, maxDiff = -Double.MAX_VALUE;
        for (int i : region) {
            int x = i % w;
            int y = i / w;
            if (x + y < minSum) { minSum = x + y; corners[0] = x; corners[1] = y; }
            if (x - y > maxDiff) { maxDiff = x - y; corners[2] = x + 1; corners[3] = y; }
            if (x + y > maxSum) { maxSum = x + y; corners[4] = x + 1; corners[5] = y + 1; }
            if (x - y < minDiff) { minDiff = x - y; corners[6] = x; corners[7] = y + 1; }
        }
        for (int c = 0; c < 8; c += 2) {
            corners[c] = Math.min(1, corners[c] / w);
            corners[c + 1] = Math.min(1, corners[c + 1] / h);
        }
        if (smooth) {
            corners = smoothed(corners);
        }
        return result(corners, region.length / (double) (w * h), brightness, width, height);
    }

    private double[] smoothed(double[] corners) {
        if (!history.isEmpty()) {
            double[] last = history.get(history.size() - 1);
            for (int c = 0; c < 8; c++) {
                if (Math.abs(last[c] - corners[c]) > 0.05) {
                    history.clear();
                    break;
                }
            }
        }
        history.add(corners);
        if (history.size() > 3) {
            history.remove(0);
        }
        double[] mean = new double[8];
        for (double[] h : history) {
            for (int c = 0; c < 8; c++) {
                mean[c] += h[c] / history.size();
            }
        }
        return mean;
    }

    private DetectionResult result(double[] c, double areaFraction, int brightness, int width, int height) {
        double sizeScore = Math.min(100, 100 * areaFraction / 0.4);
        double maxDeviation = 0;
        for (int k = 0; k < 4; k++) {
            int p = (k + 3) % 4;
            int n = (k + 1) % 4;
            double ax = (c[2 * p] - c[2 * k]) * width, ay = (c[2 * p + 1] - c[2 * k + 1]) * height;
            double bx = (c[2 * n] - c[2 * k]) * width, by = (c[2 * n + 1] - c[2 * k + 1]) * height;
            double angle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1,
                    (ax * bx + ay * by) / (Math.hypot(ax, ay) * Math.hypot(bx, by) + 1e-9)))));
            maxDeviation = Math.max(maxDeviation, Math.abs(angle - 90));
        }
        double angleScore = Math.max(0, 100 * (1 - maxDeviation / 90));
        DetectionStatus status = DetectionStatus.OK;
        if (sizeScore < acceptedSizeScore) {
            status = DetectionStatus.OK_BUT_TOO_SMALL;
        } else if (angleScore < acceptedAngleScore) {
            status = DetectionStatus.OK_BUT_BAD_ANGLES;
        } else if (!aspectRatioAccepted(c, width, height)) {
            status = DetectionStatus.OK_BUT_BAD_ASPECT_RATIO;
        } else {
            double cx = (c[0] + c[2] + c[4] + c[6]) / 4;
            double cy = (c[1] + c[3] + c[5] + c[7]) / 4;
            if (cx < roiX || cx > roiX + roiWidth || cy < roiY || cy > roiY + roiHeight) {
                status = DetectionStatus.OK_OFF_CENTER;
            }
        }
        List<Point> polygon = new ArrayList<>();
        List<PointF> polygonF = new ArrayList<>();
        for (int k = 0; k < 4; k++) {
            polygonF.add(new PointF((float) c[2 * k], (float) c[2 * k + 1]));
            polygon.add(new Point((int) Math.round(c[2 * k] * width), (int) Math.round(c[2 * k + 1] * height)));
        }
        List<Line2D> horizontal = new ArrayList<>();
        horizontal.add(new Line2D(polygonF.get(0), polygonF.get(1)));
        horizontal.add(new Line2D(polygonF.get(3), polygonF.get(2)));
        List<Line2D> vertical = new ArrayList<>();
        vertical.add(new Line2D(polygonF.get(0), polygonF.get(3)));
        vertical.add(new Line2D(polygonF.get(1), polygonF.get(2)));
        return new DetectionResult(status, polygon, polygonF, Math.min(sizeScore, angleScore), horizontal, vertical,
                brightness);
    }

    private boolean aspectRatioAccepted(double[] c, int width, int height) {
        if (requiredAspectRatios.isEmpty()) {
            return true;
        }
        double top = Math.hypot((c[2] - c[0]) * width, (c[3] - c[1]) * height);
        double bottom = Math.hypot((c[4] - c[6]) * width, (c[5] - c[7]) * height);
        double left = Math.hypot((c[6] - c[0]) * width, (c[7] - c[1]) * height);
        double right = Math.hypot((c[4] - c[2]) * width, (c[5] - c[3]) * height);
        double ratio = Math.min(top + bottom, left + right) / Math.max(top + bottom, left + right);
        for (PageAspectRatio required : requiredAspectRatios) {
            double wanted = Math.min(required.getWidth(), required.getHeight())
                    / Math.max(required.getWidth(), required.getHeight());
            if (Math.abs(ratio - wanted) <= 0.1 * wanted) {
                return true;
            }
        }
        return false;
    }

    private static DetectionResult empty(DetectionStatus status, int brightness) {
        return new DetectionResult(status, Collections.emptyList(), Collections.emptyList(), 0.0,
                Collections.emptyList(), Collections.emptyList(), brightness);
    }

    /** Sobel magnitude above its Otsu threshold. */
    private static boolean[] edges(int[] gray, int w, int h) {
        int[] magnitude = new int[w * h];
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int gx = -gray[i - w - 1] - 2 * gray[i - 1] - gray[i + w - 1] + gray[i - w + 1] + 2 * gray[i + 1] + gray[i + w + 1];
                int gy = -gray[i - w - 1] - 2 * gray[i - w] - gray[i - w + 1] + gray[i + w - 1] + 2 * gray[i + w] + gray[i + w + 1];
                magnitude[i] = Math.min(255, (int) Math.hypot(gx, gy) / 4);
            }
        }
        int threshold = Math.max(16, Filters.otsuThreshold(magnitude));
        boolean[] edges = new boolean[w * h];
        for (int i = 0; i < edges.length; i++) {
            edges[i] = magnitude[i] > threshold;
        }
        return edges;
    }

    /**
     * The largest 4-connected region of pixels that the image border can't reach without crossing an edge, with
     * the edge pixels around it; null when it is under 2% of the image.
     */
    private static int[] largestEnclosedRegion(boolean[] edges, int w, int h) {
        byte[] label = new byte[w * h]; // 0 unvisited, 1 background, 2 taken by a region
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int x = 0; x < w; x++) {
            seed(queue, label, edges, x);
            seed(queue, label, edges, (h - 1) * w + x);
        }
        for (int y = 0; y < h; y++) {
            seed(queue, label, edges, y * w);
            seed(queue, label, edges, y * w + w - 1);
        }
        flood(queue, label, edges, w, h, (byte) 1, null);
        int[] best = null;
        for (int i = 0; i < label.length; i++) {
            if (label[i] == 0) {
                List<Integer> members = new ArrayList<>();
                label[i] = 2;
                queue.add(i);
                flood(queue, label, null, w, h, (byte) 2, members);
                if (best == null || members.size() > best.length) {
                    best = members.stream().mapToInt(Integer::intValue).toArray();
                }
            }
        }
        return best == null || best.length < 0.02 * w * h ? null : best;
    }

    private static void seed(ArrayDeque<Integer> queue, byte[] label, boolean[] edges, int i) {
        if (label[i] == 0 && !edges[i]) {
            label[i] = 1;
            queue.add(i);
        }
    }

    /** Fills from the queued pixels over unlabelled pixels (not crossing edges when edges is given). */
    private static void flood(ArrayDeque<Integer> queue, byte[] label, boolean[] edges, int w, int h, byte value,
                              List<Integer> members) {
        while (!queue.isEmpty()) {
            int i = queue.poll();
            if (members != null) {
                members.add(i);
            }
            int x = i % w;
            int y = i / w;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int n : neighbours) {
                if (n >= 0 && label[n] == 0 && (edges == null || !edges[n])) {
                    label[n] = value;
                    queue.add(n);
                }
            }
        }
    }
}

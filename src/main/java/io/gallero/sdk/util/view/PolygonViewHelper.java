/*
 * Converts four-point outlines between unit-square coordinates and view pixels, and supplies line
 * math for editing them. setImageSize or setLayout sets the scale and setRotation sets the matrix.
 * The conversion methods then read these shared fields and the polygonPoints scratch array. Line
 * and Edge return reused point objects that are overwritten on each call.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

public class PolygonViewHelper {

    public static final int MIN_POLYGON_SIZE = 35;

    public float[] polygonPoints = new float[8];
    public Matrix matrix = new Matrix();
    protected int width = 0;
    protected int height = 0;
    protected int top;
    protected int left;
    protected int bottom;
    protected int right;
    public int rotation = 0;

    /**
     * Returns true if the distance between all neighbour vertices is greater than pre-defined constant
     */
    public static boolean checkPolygonSize(final List<Point> points) {
        if (points.isEmpty()) {
            return false;
        }
        // Reads indexes 0 to 3, so at least four points are needed, and each edge is measured on
        // one axis only: (0,0),(36,0),(36,40),(0,40) passes, while a span of exactly 35 fails.
        return Math.abs(points.get(1).x - points.get(0).x) > MIN_POLYGON_SIZE &&
                Math.abs(points.get(2).x - points.get(3).x) > MIN_POLYGON_SIZE &&
                Math.abs(points.get(3).y - points.get(0).y) > MIN_POLYGON_SIZE &&
                Math.abs(points.get(2).y - points.get(1).y) > MIN_POLYGON_SIZE;
    }


    public void getDrawingPolygon(final List<PointF> source, final List<PointF> destination) {
        for (int i = 0; i < destination.size(); i++) {
            PointF sourcePoint = source.get(i);
            PointF destinationPoint = destination.get(i);
            // Scales without adding left or top, so results are relative to the image origin;
            // source needs at least as many entries as destination.
            destinationPoint.x = sourcePoint.x * width;
            destinationPoint.y = sourcePoint.y * height;
        }
    }

    public void polygonToLinePoints(List<PointF> polygon, float[] linePoints) {
        for (int i = 0; i < polygon.size(); i++) {
            polygonPoints[i * 2] = polygon.get(i).x;
            polygonPoints[i * 2 + 1] = polygon.get(i).y;
        }

        // Rotating before scaling turns the outline about (0.5, 0.5), the center of the unit
        // square.
        matrix.mapPoints(polygonPoints);
        for (int i = 0; i < polygon.size(); i++) {
            linePoints[i * 4] = left + width * polygonPoints[i * 2];
            linePoints[i * 4 + 1] = top + height * polygonPoints[i * 2 + 1];
            // Modulo 8 joins the fourth point back to the first, closing the outline; four points
            // fill 16 floats, laid out as x0,y0,x1,y1 for each segment.
            linePoints[i * 4 + 2] = left + width * polygonPoints[(i * 2 + 2) % 8];
            linePoints[i * 4 + 3] = top + height * polygonPoints[(i * 2 + 3) % 8];
        }
    }

    public void polygonToPoints(List<PointF> polygon, float[] points) {
        for (int i = 0; i < polygon.size(); i++) {
            polygonPoints[i * 2] = polygon.get(i).x;
            polygonPoints[i * 2 + 1] = polygon.get(i).y;
        }

        matrix.mapPoints(polygonPoints);
        for (int i = 0; i < polygon.size(); i++) {
            // For example, with left 10, top 20, width 100, height 200 and no rotation, (0.5,
            // 0.25) maps to (60, 70).
            points[i * 2] = left + width * polygonPoints[i * 2];
            points[i * 2 + 1] = top + height * polygonPoints[i * 2 + 1];
        }
    }

    public void getPolygonFromDrawingPolygon(List<PointF> sourcePoints, List<PointF> destinationPoints) {
        // Returns early, leaving the destinations untouched, only when width and height are both
        // zero or negative.
        if (width <= 0 && height <= 0) {
            return;
        }

        for (int i = 0; i < sourcePoints.size(); i++) {
            PointF destinationPoint = destinationPoints.get(i);
            PointF sourcePoint = sourcePoints.get(i);
            destinationPoint.x = sourcePoint.x / width;
            destinationPoint.y = sourcePoint.y / height;
        }
    }

    public void setRotation(int rotation) {
        if (this.rotation == rotation) {
            return;
        }
        this.rotation = rotation;
        // setRotate replaces the previous transform rather than adding to it; the angle is in
        // degrees.
        matrix.setRotate(rotation, 0.5f, 0.5f);
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        // Shares width and height with setImageSize, so whichever setter was called last decides
        // the scale.
        width = right - left;
        height = bottom - top;
    }

    /**
     * Line in the form coefA * x + coefB * y + coefC = 0
     */
    public static class Line {
        public double coefA;
        public double coefB;
        public double coefC;
        public PointF intersectionPoint = new PointF();

        public void calculateLine(PointF pointA, PointF pointB) {
            // For A(0,0) and B(2,2) this gives -2, 2 and 0, which is the line y = x.
            coefA = pointA.y - pointB.y;
            coefB = pointB.x - pointA.x;
            coefC = (pointB.y - pointA.y) * pointA.x + (pointA.x - pointB.x) * pointA.y;
        }

        public PointF getIntersectionPoint(Line other) {
            PointF point = intersectionPoint;
            // This is the cross product of the two coefficient triples in homogeneous form: y = x
            // with 2x + 2y - 4 = 0 gives 8, 8 and 8, hence (1, 1); parallel lines make z zero.
            double x = coefC * other.coefB - coefB * other.coefC;
            double y = coefA * other.coefC - coefC * other.coefA;
            double z = coefB * other.coefA - other.coefB * coefA;

            point.x = (float) (x / z);
            point.y = (float) (y / z);
            return point;
        }

        public double getDistanceToPoint(PointF point) {
            // Both coefficients are zero when the line was built from two identical points;
            // returning 0 avoids dividing by zero.
            if (coefA == 0 && coefB == 0) {
                return 0.0;
            }
            return Math.abs(coefA * point.x + coefB * point.y + coefC) / Math.sqrt(coefB * coefB + coefA * coefA);
        }
    }

    public static class Edge {
        public PointF pointA;
        public PointF pointB;
        public PointF pointFarA;
        public PointF pointFarB;
        public Line edgeLine = new Line();
        public Line lineA = new Line();
        public Line lineB = new Line();
        public PointF handle = new PointF();
        public boolean isDetectedLine = false;
        public float prevX;
        public float prevY;

        public float getAngleInDegrees() {
            // atan2 spans -180 to 180 degrees, so the result lies between -90 and 270; an edge
            // from (0,0) to (1,0) gives 90.
            return (float) (90 + Math.toDegrees(Math.atan2(pointB.y - pointA.y, pointB.x - pointA.x)));
        }

        public PointF getHandle() {
            handle.x = (pointA.x + pointB.x) / 2f;
            handle.y = (pointA.y + pointB.y) / 2f;
            return handle;
        }

        public boolean isHorizontal() {
            return Math.abs(pointB.x - pointA.x) > Math.abs(pointB.y - pointA.y);
        }
    }

}

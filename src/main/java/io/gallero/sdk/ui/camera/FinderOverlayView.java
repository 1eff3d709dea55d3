/*
 * Draws a dimmed layer over the whole view with a rounded hole for the finder, then the finder's
 * outline. Every setter stores its value and invalidates. Both onDraw and getFinderRect recompute
 * the rectangle through finder() from the current size, padding, top safe area, shape, fixed size,
 * zoom and size cap, so no rectangle is kept between calls.
 */
package io.gallero.sdk.ui.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.gallero_lib_complete.R;

import java.util.ArrayList;
import java.util.List;

import io.gallero.sdk.AspectRatio;

/**
 * Dims the camera preview around the finder, the part of the picture that is scanned, and draws
 * the finder's outline. The finder is centred below the top safe area; its shape is the first
 * required aspect ratio, its height the fixed height (times the zoom level) when one is set,
 * else as wide as the view allows.
 */
public class FinderOverlayView extends View {

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each onDraw and reset before use, so drawing allocates no path.
     */
    private final Path path = new Path();

    private final List<AspectRatio> requiredAspectRatios = new ArrayList<>();
    /**
     * Fixed finder sizes in pixels, where 0 means unset. Either one also supplies the shape when
     * no aspect ratio is given.
     */
    private int fixedFinderWidth;
    private int fixedFinderHeight;
    /**
     * Upper bound in pixels on both finder sides; 0 means no bound.
     */
    private int maxSize;
    /**
     * Gap kept between the finder and every edge of the view, and below the top safe area; 16dp
     * unless set in XML.
     */
    private int minPadding;
    private float cornerRadius;
    /**
     * Multiplies only the fixed sizes; a finder sized from the view's width ignores it.
     */
    private float zoomLevel = 1f;
    private int topSafeArea;

    public FinderOverlayView(Context context) {
        this(context, null);
    }

    public FinderOverlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinderOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Unset attributes fall back to the defaults given here: no fixed size or cap, 16dp
        // padding, square corners, a half-transparent black overlay and a white 2dp outline.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FinderOverlayView, defStyleAttr, 0);
        fixedFinderWidth = a.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_width, 0);
        fixedFinderHeight = a.getDimensionPixelSize(R.styleable.FinderOverlayView_fixed_height, 0);
        maxSize = a.getDimensionPixelSize(R.styleable.FinderOverlayView_max_size, 0);
        minPadding = a.getDimensionPixelSize(R.styleable.FinderOverlayView_min_padding, Math.round(16 * density));
        cornerRadius = a.getDimension(R.styleable.FinderOverlayView_sbsdk_corner_radius, 0f);
        overlayPaint.setColor(a.getColor(R.styleable.FinderOverlayView_overlay_color, Color.argb(0x80, 0, 0, 0)));
        strokePaint.setColor(a.getColor(R.styleable.FinderOverlayView_overlay_stroke_color, Color.WHITE));
        strokePaint.setStrokeWidth(a.getDimension(R.styleable.FinderOverlayView_stroke_width, 2 * density));
        a.recycle();
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public int getOverlayColor() {
        return overlayPaint.getColor();
    }

    public void setOverlayColor(int color) {
        overlayPaint.setColor(color);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setStrokeWidth(int width) {
        setStrokeWidth((float) width);
    }

    /**
     * The finder's shape; only the first ratio is used. An empty list shows no finder.
     */
    public void setRequiredAspectRatios(List<AspectRatio> aspectRatios) {
        // Copies the ratios into the view's own list, so later changes to the caller's list do not
        // reach it.
        requiredAspectRatios.clear();
        requiredAspectRatios.addAll(aspectRatios);
        invalidate();
    }

    /**
     * The finder's height in pixels at zoom level 1; 0 lets the view's width decide it.
     */
    public void setFixedFinderHeight(int height) {
        fixedFinderHeight = height;
        invalidate();
    }

    /**
     * The camera's zoom: a fixed finder size grows with it, so that it covers the same part of the
     * scene as without zoom.
     */
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
        invalidate();
    }

    /**
     * Keeps the finder below the first {@code top} pixels of this view, e.g. under a toolbar.
     */
    public void setTopSafeArea(int top) {
        topSafeArea = top;
        invalidate();
    }

    /**
     * The finder in this view's pixels, or null when no finder is shown.
     */
    @Nullable
    public Rect getFinderRect() {
        RectF finder = finder();
        if (finder == null) {
            return null;
        }
        return new Rect(Math.round(finder.left), Math.round(finder.top), Math.round(finder.right), Math.round(finder.bottom));
    }

    @Nullable
    private RectF finder() {
        // The finder is laid out in an area inset by minPadding on all sides and starting below
        // topSafeArea. Example: a 1080 x 1920 view with 48px padding and no safe area gives an
        // area at (48, 48) of 984 x 1824. The area is negative in size before the first layout,
        // which returns null.
        float areaLeft = minPadding;
        float areaTop = topSafeArea + minPadding;
        float areaWidth = getWidth() - 2f * minPadding;
        float areaHeight = getHeight() - areaTop - minPadding;
        if (areaWidth <= 0 || areaHeight <= 0) {
            return null;
        }
        double ratio;
        // Shape: the first aspect ratio wins; else the fixed width over the fixed height; with
        // neither, there is no finder.
        if (!requiredAspectRatios.isEmpty()) {
            AspectRatio aspectRatio = requiredAspectRatios.get(0);
            ratio = aspectRatio.getWidth() / aspectRatio.getHeight();
        } else if (fixedFinderWidth > 0 && fixedFinderHeight > 0) {
            ratio = (double) fixedFinderWidth / fixedFinderHeight;
        } else {
            return null;
        }
        float width;
        float height;
        // Size: a fixed height wins over a fixed width, each scaled by the zoom; with neither, the
        // finder takes the full area width. Example: fixed 600 x 300 with no aspect ratio and zoom
        // 2 gives ratio 2, height 600 and width 1200.
        if (fixedFinderHeight > 0) {
            height = fixedFinderHeight * zoomLevel;
            width = (float) (height * ratio);
        } else if (fixedFinderWidth > 0) {
            width = fixedFinderWidth * zoomLevel;
            height = (float) (width / ratio);
        } else {
            width = areaWidth;
            height = (float) (width / ratio);
        }
        float limitWidth = maxSize > 0 ? Math.min(areaWidth, maxSize) : areaWidth;
        float limitHeight = maxSize > 0 ? Math.min(areaHeight, maxSize) : areaHeight;
        // The scale only shrinks and never enlarges, keeping the shape while fitting both limits.
        // Continuing the example, min(984 / 1200, 1824 / 600) is 0.82, so the finder becomes 984 x
        // 492.
        float scale = Math.min(1f, Math.min(limitWidth / width, limitHeight / height));
        width *= scale;
        height *= scale;
        // Centred in the area: left 48 + 0, top 48 + (1824 - 492) / 2 = 714.
        float left = areaLeft + (areaWidth - width) / 2f;
        float top = areaTop + (areaHeight - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF finder = finder();
        if (finder == null) {
            return;
        }
        path.reset();
        // An even-odd fill of the full view rectangle plus the finder makes the finder a hole, so
        // only the area around it is dimmed.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addRoundRect(finder, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, overlayPaint);
        canvas.drawRoundRect(finder, cornerRadius, cornerRadius, strokePaint);
    }
}

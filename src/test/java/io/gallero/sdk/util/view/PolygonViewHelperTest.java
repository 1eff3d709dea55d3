/*
 * Checks PolygonViewHelper's two jobs. checkPolygonSize accepts a four-point polygon only when
 * every edge reaches a minimum length, and rejects an empty list. The helper, once given a layout
 * box and a rotation, maps normalised points to view points. It also maps them to drawing points
 * and back again.
 */
package io.gallero.sdk.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.PointF;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolygonViewHelperTest {

    @Test
    public void polygonSizeNeedsEveryEdgeAboveTheMinimum() {
        // A 36 by 36 square: every edge is 36 long and the polygon passes.
        assertTrue(PolygonViewHelper.checkPolygonSize(Arrays.asList(
                new Point(0, 0), new Point(36, 0), new Point(36, 36), new Point(0, 36))));
        // Only the first edge is shortened to 35, from (0,0) to (35,0); the next edge, to (36,36),
        // is still about 36. That single edge is enough to reject the polygon, so the minimum lies
        // above 35 and at most 36.
        assertFalse(PolygonViewHelper.checkPolygonSize(Arrays.asList(
                new Point(0, 0), new Point(35, 0), new Point(36, 36), new Point(0, 36))));
        // An empty list is rejected rather than counting as having no short edges.
        assertFalse(PolygonViewHelper.checkPolygonSize(Collections.emptyList()));
    }

    @Test
    public void normalisedPolygonMapsToViewPointsWithRotationAndBack() {
        PolygonViewHelper helper = new PolygonViewHelper();
        // The asserted corners below fit a box running from x 10 to 210 and y 20 to 120, which is
        // 200 wide and 100 tall.
        helper.setLayout(10, 20, 210, 120);
        helper.setRotation(90);
        // Filled with four x,y pairs in input order, so indices 6 and 7 hold the fourth point,
        // (0,1).
        float[] points = new float[8];
        helper.polygonToPoints(Arrays.asList(
                new PointF(0f, 0f), new PointF(1f, 0f), new PointF(1f, 1f), new PointF(0f, 1f)), points);
        // a quarter turn about the centre takes the top-left corner to the top-right one
        assertEquals(210f, points[0], 0.01f);
        assertEquals(20f, points[1], 0.01f);
        // The bottom-left corner (0,1) lands on the box's top-left (10,20) after the quarter turn.
        assertEquals(10f, points[6], 0.01f);
        assertEquals(20f, points[7], 0.01f);

        List<PointF> drawn = new ArrayList<>();
        List<PointF> normalised = new ArrayList<>();
        // Both output lists are filled with four points beforehand; the helper calls below write
        // into the points they are given.
        for (int i = 0; i < 4; i++) {
            drawn.add(new PointF());
            normalised.add(new PointF());
        }
        helper.getDrawingPolygon(Arrays.asList(
                new PointF(0.5f, 0.25f), new PointF(1f, 0f), new PointF(1f, 1f), new PointF(0f, 1f)), drawn);
        // (0.5, 0.25) becomes 0.5 × 200 and 0.25 × 100. Drawing points are therefore relative to
        // the box and leave out its 10, 20 offset, and the 90-degree rotation does not move this
        // point.
        assertEquals(100f, drawn.get(0).x, 0.01f);
        assertEquals(25f, drawn.get(0).y, 0.01f);
        // The inverse mapping must bring the drawn point back to the normalised input within
        // 0.001.
        helper.getPolygonFromDrawingPolygon(drawn, normalised);
        assertEquals(0.5f, normalised.get(0).x, 0.001f);
        assertEquals(0.25f, normalised.get(0).y, 0.001f);
    }
}

/*
 * Checks that both barcode polygon views call into the peers from the mono package. While drawing,
 * they ask an appearance delegate for styles, and they tell a click listener which barcode was
 * tapped. Runtime.calls records each call with its peer, method name and arguments. callsOf keeps
 * the calls made on one peer, compared by identity, as [method, arg…] lists so whole call
 * sequences can be asserted.
 */
package io.gallero.sdk.barcode.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import mono.android.Runtime
import mono.io.gallero.sdk.barcode.ui.BarcodePolygonsView_PolygonValueClickListenerImplementor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BarcodePolygonsViewPeersTest {

    /**
     * A 40 × 40 square from (10, 10) to (50, 50), so a tap at (30, 30) falls inside it.
     */
    private val item = BarcodeItem(BarcodeFormat.QR_CODE, "gallero", resultPoints = listOf(PointF(10f, 10f), PointF(50f, 10f), PointF(50f, 50f), PointF(10f, 50f)))

    private fun callsOf(peer: Any) = Runtime.calls.filter { it.peer === peer }.map { listOf(it.method) + it.args }

    /**
     * Fixes the view at 100 × 100 pixels, matching the size given to setBarcodes and the drawing
     * canvas.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout(0, 0, 100, 100)
    }

    @Test
    fun `selection overlay asks the managed delegate for the styles and tells the managed listener the tapped barcode`() {
        val view = BarcodePolygonsView(RuntimeEnvironment.getApplication())
        val delegate = BarcodePolygonsView_BarcodeAppearanceDelegateImpl()
        val listener = BarcodePolygonsView_PolygonValueClickListenerImplementor()
        view.appearanceDelegate = delegate
        view.polygonValueClickListener = listener
        view.layOut()
        view.setBarcodes(listOf(item), 100, 100)

        view.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        val time = SystemClock.uptimeMillis()
        // A single ACTION_UP at (30, 30), inside the square, is the only touch sent before the
        // listener is checked.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 30f, 30f, 0))

        // One polygon style request and one text view style request, in that order. Each passes
        // the view's own default style and the item.
        assertEquals(listOf(listOf("n_getPolygonStyle", view.polygonStyle, item), listOf("n_getTextViewStyle", view.textViewStyle, item)), callsOf(delegate))
        assertEquals(listOf(listOf("n_onClick", item)), callsOf(listener))
    }

    @Test
    fun `static polygons view asks the managed delegate for each polygon's style`() {
        val view = BarcodePolygonsStaticView(RuntimeEnvironment.getApplication())
        val delegate = BarcodePolygonsStaticView_BarcodeAppearanceDelegateImpl()
        view.appearanceDelegate = delegate
        view.layOut()
        view.setBarcodes(listOf(item to true), 100, 100)

        view.draw(Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))

        // With the item's flag true, the static view passes declinedPolygonStyle as the default
        // and asks only for a polygon style.
        assertEquals(listOf(listOf("n_getPolygonStyle", view.declinedPolygonStyle, item)), callsOf(delegate))
    }
}

package io.gallero.sdk.process

import android.graphics.Bitmap
import io.gallero.imagefilters.ParametricFilter

/**
 * The native image processor: applies an image filter to a bitmap.
 */
class ImageProcessor {

    /**
     * @return a new bitmap, the filtered [bitmap]; [bitmap] is left as it is.
     */
    external fun applyFilter(bitmap: Bitmap, filter: ParametricFilter): Bitmap
}

package imaging;

import android.graphics.Bitmap;

import io.gallero.imagefilters.ParametricFilter;
import io.gallero.sdk.process.ImageProcessor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK's native image processor (the natives of {@link ImageProcessor}): the filters are plain
 * pixel work ({@link Filters}).
 */
@Implements(ImageProcessor.class)
public class ShadowImageProcessor {

    @Implementation
    protected Bitmap applyFilter(Bitmap bitmap, ParametricFilter filter) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return Pixels.bitmap(Filters.apply(filter, Pixels.argb(bitmap), width, height), width, height);
    }
}

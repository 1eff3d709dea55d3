package imaging;

import android.graphics.Bitmap;

import io.gallero.sdk.process.DefaultDocumentQualityAnalyzer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK's native document quality analyzer (the natives of {@link DefaultDocumentQualityAnalyzer}):
 * the sharpness of the image (variance of its Laplacian) rates it, an image without structure has no document.
 */
@Implements(DefaultDocumentQualityAnalyzer.class)
public class ShadowDefaultDocumentQualityAnalyzer {

    @Implementation
    protected int analyze(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < 3 || h < 3) {
            return -1;
        }
        int[] gray = Pixels.luma(Pixels.argb(bitmap));
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int laplacian = gray[i - 1] + gray[i + 1] + gray[i - w] + gray[i + w] - 4 * gray[i];
                sum += laplacian;
                sumSq += (double) laplacian * laplacian;
                n++;
            }
        }
        double variance = sumSq / n - (sum / n) * (sum / n);
        // quality grows with sharpness: below 5 nothing to read, then one step each fourfold
        if (variance < 5) {
            return 0;
        }
        return (int) Math.min(5, 1 + Math.floor(Math.log(variance / 5) / Math.log(4)));
    }
}

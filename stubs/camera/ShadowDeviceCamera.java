package camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device's camera: a Robolectric shadow of {@link android.hardware.Camera} (the
 * framework camera API) for the runs here, which have no camera.
 *
 * <p>The device has a back and a front camera (both mounted upright, orientation 0) that film the
 * same scene: the image file named by the system property {@value #IMAGE_PROPERTY} (a blank grey
 * scene when none is named). A camera opens, reports its parameters (preview sizes of the scene's
 * shape up to its full size, the scene's full size as picture size, zoom ratios 1x..4x, flash and
 * focus modes), and while its preview runs it delivers the scene as NV21 frames of the preview
 * size, cropped by the zoom, to the preview callback every {@value #FRAME_INTERVAL_MS} ms on the
 * looper of the thread that opened it. {@code takePicture} stops the preview, as the framework
 * camera does, and delivers the scene at picture size as JPEG; {@code autoFocus} always succeeds.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera {

    /** The system property that names the image file the cameras film. */
    public static final String IMAGE_PROPERTY = "camera.image";

    static final int FRAME_INTERVAL_MS = 100;
    private static final int[] PREVIEW_LONG_SIDES = {1920, 1280, 640};
    private static final int[] ZOOM_RATIOS = {100, 125, 150, 200, 250, 300, 400};

    @RealObject
    private Camera realCamera;

    private BufferedImage scene;
    private String parameters;
    private Handler handler;
    private Camera.PreviewCallback previewCallback;
    private boolean previewing;
    private boolean released;

    private final Runnable deliverFrame = new Runnable() {
        @Override
        public void run() {
            if (!previewing || released || previewCallback == null) {
                return;
            }
            Camera.Parameters params = currentParameters();
            Camera.Size size = params.getPreviewSize();
            byte[] frame = toNv21(render(size.width, size.height, params));
            previewCallback.onPreviewFrame(frame, realCamera);
            handler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    @Implementation
    protected static int getNumberOfCameras() {
        return 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo cameraInfo) {
        cameraInfo.facing = cameraId == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        cameraInfo.orientation = 0;
        cameraInfo.canDisableShutterSound = true;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        if (cameraId < 0 || cameraId >= getNumberOfCameras()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        // Each open builds a fresh camera, so the same id can be opened again while it is still
        // open; Android throws RuntimeException for a camera that is already in use.
        Camera camera = Shadow.newInstanceOf(Camera.class);
        ShadowDeviceCamera shadow = Shadow.extract(camera);
        shadow.setUp(readScene());
        return camera;
    }

    @Implementation
    protected static Camera open() {
        return open(0);
    }

    private void setUp(BufferedImage scene) {
        this.scene = scene;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());

        Camera.Parameters params = Camera.getEmptyParameters();
        int width = scene.getWidth();
        int height = scene.getHeight();
        Set<String> previewSizes = new LinkedHashSet<>();
        for (int longSide : PREVIEW_LONG_SIDES) {
            double scale = Math.min(1.0, (double) longSide / Math.max(width, height));
            previewSizes.add(even(width * scale) + "x" + even(height * scale));
        }
        String largestPreview = previewSizes.iterator().next();
        params.set("preview-size-values", String.join(",", previewSizes));
        params.set("preview-size", largestPreview);
        params.set("preview-format-values", "yuv420sp");
        params.set("preview-format", "yuv420sp");
        params.set("picture-size-values", width + "x" + height);
        params.set("picture-size", width + "x" + height);
        params.set("picture-format-values", "jpeg");
        params.set("picture-format", "jpeg");
        List<String> ratios = new ArrayList<>();
        for (int ratio : ZOOM_RATIOS) {
            ratios.add(String.valueOf(ratio));
        }
        params.set("zoom-supported", "true");
        params.set("zoom-ratios", String.join(",", ratios));
        params.set("max-zoom", String.valueOf(ZOOM_RATIOS.length - 1));
        params.set("zoom", "0");
        params.set("flash-mode-values", "off,on,auto,torch");
        params.set("flash-mode", "off");
        params.set("focus-mode-values", "auto,continuous-picture,continuous-video,fixed");
        params.set("focus-mode", "auto");
        params.set("max-num-focus-areas", "1");
        parameters = params.flatten();
    }

    @Implementation
    protected String native_getParameters() {
        return parameters;
    }

    @Implementation
    protected void native_setParameters(String params) {
        // Any string is stored without checks, whereas Android's setParameters throws
        // RuntimeException when the camera rejects a value.
        parameters = params;
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        previewCallback = cb;
    }

    @Implementation
    protected void startPreview() {
        if (released || previewing) {
            return;
        }
        previewing = true;
        handler.postDelayed(deliverFrame, FRAME_INTERVAL_MS);
    }

    @Implementation
    protected void stopPreview() {
        previewing = false;
        handler.removeCallbacks(deliverFrame);
    }

    @Implementation
    protected void release() {
        stopPreview();
        // After this, startPreview and autoFocus do nothing and takePicture throws; Android throws
        // RuntimeException for most methods called after release.
        released = true;
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback cb) {
        handler.post(() -> {
            if (!released && cb != null) {
                cb.onAutoFocus(true, realCamera);
            }
        });
    }

    /**
     * Empty here, so an autoFocus success that is already posted still reaches its callback;
     * Android cancels a focus in progress, and its callback is then not called.
     */
    @Implementation
    protected void cancelAutoFocus() {
    }

    @Implementation
    protected boolean enableShutterSound(boolean enabled) {
        // The argument is ignored and no sound is played or muted here; Android returns true only
        // when it could change the shutter sound.
        return true;
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (released || !previewing) {
            throw new RuntimeException("takePicture failed");
        }
        stopPreview();
        Camera.Parameters params = currentParameters();
        Camera.Size size = params.getPictureSize();
        byte[] picture = toJpeg(render(size.width, size.height, params));
        handler.post(() -> {
            if (released) {
                return;
            }
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, realCamera);
            }
            if (postview != null) {
                postview.onPictureTaken(null, realCamera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture, realCamera);
            }
        });
    }

    private Camera.Parameters currentParameters() {
        Camera.Parameters params = Camera.getEmptyParameters();
        params.unflatten(parameters);
        return params;
    }

    /** The scene as the camera sees it: its centre cropped by the zoom, scaled to width x height. */
    private BufferedImage render(int width, int height, Camera.Parameters params) {
        int zoom = params.isZoomSupported() ? params.getZoomRatios().get(params.getZoom()) : 100;
        int cropWidth = scene.getWidth() * 100 / zoom;
        int cropHeight = scene.getHeight() * 100 / zoom;
        int x = (scene.getWidth() - cropWidth) / 2;
        int y = (scene.getHeight() - cropHeight) / 2;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(scene, 0, 0, width, height, x, y, x + cropWidth, y + cropHeight, null);
        g.dispose();
        return image;
    }

    private static BufferedImage readScene() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) {
            BufferedImage blank = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = blank.createGraphics();
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, 640, 480);
            g.dispose();
            return blank;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                throw new IOException("not an image: " + path);
            }
            return image;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** NV21: the full-size Y plane, then interleaved V and U at half resolution (BT.601). */
    static byte[] toNv21(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
        byte[] nv21 = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int pixel = argb[j * width + i];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) clamp(y);
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) clamp(v);
                    nv21[uvIndex++] = (byte) clamp(u);
                }
            }
        }
        return nv21;
    }

    private static byte[] toJpeg(BufferedImage image) {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int even(double value) {
        return Math.max(2, ((int) Math.round(value)) & ~1);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}

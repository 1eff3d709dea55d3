/*
 * Inflates the barcode scanner layout, adds the description overlay over it, and passes camera and
 * overlay settings on to the inner camera container and polygons view. attachViewModel must run
 * before scanning starts: it gives the scanner view the view model's detector and result callback,
 * registers this view as the scanner callback, and installs the image saver. Camera-open,
 * picture-taken and overlay-tap callbacks go back to the view model, and the flash state is kept
 * in both the view and the view model. An image is saved either by compressing the last preview
 * frame on the spot, or by asking for a picture and finishing in onPictureTaken.
 */
package io.gallero.sdk.ui.view.barcode;

import android.app.Application;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.Consumer;
import io.gallero.sdk.GalleroSDK;

import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback;
import io.gallero.sdk.camera.CaptureInfo;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.ZoomRange;
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding;
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeDescriptionViewBinding;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.view.base.IPermissionViewModel;
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode;
import io.gallero.sdk.ui_v2.common.CameraModule;
import io.gallero.sdk.ui_v2.common.CameraPreviewMode;

/**
 * The barcode screens' camera: the barcode scanner view with its top bar (cancel, flash), the
 * finder's description and the placeholder shown while the camera permission is missing. The
 * frames' results go to the attached {@link BarcodeCameraViewModel}.
 */
public class BarcodeCameraView extends FrameLayout implements IBarcodeScannerViewCallback {

    /**
     * The binding is public so the activity can reach the scanner view's controller, as
     * BaseBarcodeScannerActivity.onPause does.
     */
    @NonNull
    public final GalleroSdkBarcodeCameraViewBinding cameraBinding;
    @NonNull
    public final GalleroSdkCameraViewPermissionPlaceholderBinding permissionBinding;
    @NonNull
    public final GalleroSdkBarcodeDescriptionViewBinding descriptionBinding;

    /**
     * This stays null until attachViewModel runs, so every callback that uses it checks for null
     * first.
     */
    private BarcodeCameraViewModel viewModel;
    private CameraModule cameraModule = CameraModule.BACK;
    private CameraPreviewMode cameraPreviewMode = CameraPreviewMode.FILL_IN;
    private ZoomRange cameraZoomRange = new ZoomRange();
    /**
     * It keeps the ratio as requested, without clamping, so that a later change of the zoom range
     * can apply it again.
     */
    private float cameraZoomRatio = 1f;
    private boolean minFocusDistanceLocked = false;
    private BarcodeImageGenerationType barcodeImageGenerationType = BarcodeImageGenerationType.NONE;
    private boolean flashEnabled = false;
    /**
     * This is the callback of a picture request that has not been answered yet; onPictureTaken
     * takes it and clears it.
     */
    private Consumer<String> pictureSaved;

    public BarcodeCameraView(@NonNull Context context) {
        this(context, null);
    }

    public BarcodeCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(inflater, this, true);
        permissionBinding = cameraBinding.cameraPermissionView;
        // The description goes into the root of the camera layout, so the camera binding has to be
        // inflated first.
        descriptionBinding = GalleroSdkBarcodeDescriptionViewBinding.inflate(inflater, cameraBinding.getRoot(), true);
    }

    /**
     * All camera settings below go to this container inside the scanner view.
     */
    private GalleroCameraContainerView getCamera() {
        return cameraBinding.barcodeScannerView.getBinding().galleroCameraView;
    }

    /**
     * The batch screen calls this right after finding the view and before the configuration helper
     * applies its settings.
     */
    public void initCameraView(CameraUiSettings cameraUiSettings) {
        getCamera().setCameraType(cameraUiSettings.getUseCameraX()
                ? GalleroCameraContainerView.CameraType.CAMERA_X
                : GalleroCameraContainerView.CameraType.CWAC_CAMERA);
    }

    /**
     * Runs the view model's detector on the frames; the buttons and the permission placeholder act
     * on the view models.
     */
    public void attachViewModel(BarcodeCameraViewModel viewModel, IPermissionViewModel permissionViewModel) {
        this.viewModel = viewModel;
        // Passing this view as the callback is what routes onCameraOpen, onPictureTaken and
        // overlay taps back here.
        cameraBinding.barcodeScannerView.initDetectionBehavior(
                viewModel.getBarcodeDetector(), viewModel::onBarcodeResult, this);
        viewModel.setBarcodeImageSaver(this::saveBarcodeImage);
        cameraBinding.cancelView.setOnClickListener(v -> viewModel.onCancelClicked());
        // The toggle flips the view's own flag, and setFlashEnabled then copies the new value to
        // the view model.
        cameraBinding.flashIcon.setOnClickListener(v -> setFlashEnabled(!flashEnabled));
        permissionBinding.enableCameraBtn.setOnClickListener(v -> permissionViewModel.onActivateCameraPermission());
        // The starting state comes from the view model, which outlives configuration changes, so
        // the flash state survives a recreated view.
        setFlashEnabled(viewModel.getFlashEnabled());
    }

    /** Shows the camera when the permission is granted, else the placeholder. */
    public void setCameraPermissionGranted(boolean granted) {
        // The placeholder hides when the permission is granted, and the preview starts or stops to
        // match.
        permissionBinding.cameraPermissionView.setVisibility(granted ? View.GONE : View.VISIBLE);
        if (granted) {
            cameraBinding.barcodeScannerView.getViewController().startPreview();
        } else {
            cameraBinding.barcodeScannerView.getViewController().stopPreview();
        }
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        cameraBinding.flashIcon.setSelected(enabled);
        cameraBinding.barcodeScannerView.getViewController().useFlash(enabled);
        // This may be called before attachViewModel, in which case only the view and the
        // controller change.
        if (viewModel != null) {
            viewModel.setFlashEnabled(enabled);
        }
    }

    public CameraModule getCameraModule() {
        return cameraModule;
    }

    public void setCameraModule(CameraModule cameraModule) {
        this.cameraModule = cameraModule;
        getCamera().setCameraModule(cameraModule);
    }

    public CameraPreviewMode getCameraPreviewMode() {
        return cameraPreviewMode;
    }

    public void setCameraPreviewMode(CameraPreviewMode cameraPreviewMode) {
        this.cameraPreviewMode = cameraPreviewMode;
        getCamera().setPreviewMode(cameraPreviewMode);
    }

    /** The zoom ratio, kept within the zoom range. */
    public void setCameraZoomRatio(float zoomRatio) {
        cameraZoomRatio = zoomRatio;
        // The value applied is clamped to the current range. For example, with a range of 1 to 4,
        // a request for 6 applies 4 but still stores 6.
        getCamera().setPhysicalZoom(Math.max(cameraZoomRange.getMinZoomRatio(),
                Math.min(cameraZoomRange.getMaxZoomRatio(), zoomRatio)));
    }

    public void setCameraZoomRange(ZoomRange zoomRange) {
        cameraZoomRange = zoomRange;
        // It applies the stored ratio again against the new range. With a stored 6, a range of 1
        // to 4 gives 4, and widening it to 1 to 8 then gives 6.
        setCameraZoomRatio(cameraZoomRatio);
    }

    public void setCameraOrientationMode(CameraOrientationMode mode) {
        // Both locks are set each time, so switching to one mode clears the other, and any other
        // mode clears both.
        getCamera().lockToPortrait(mode == CameraOrientationMode.PORTRAIT);
        getCamera().lockToLandscape(mode == CameraOrientationMode.LANDSCAPE);
    }

    /** Keeps the camera from focusing nearer than its minimum focus distance (no effect on a fixed-focus camera). */
    public void lockMinFocusDistance(boolean lock) {
        minFocusDistanceLocked = lock;
    }

    public void setBarcodeImageGenerationType(BarcodeImageGenerationType type) {
        barcodeImageGenerationType = type;
    }

    public void setSuccessfulDetectionInterval(long interval) {
        cameraBinding.barcodeScannerView.getCameraConfiguration().setSuccessfulDetectionInterval(interval);
    }

    public void setSelectionOverlayEnabled(boolean enabled) {
        cameraBinding.barcodeScannerView.setSelectionOverlayEnabled(enabled);
    }

    private BarcodePolygonsView getPolygonsView() {
        return cameraBinding.barcodeScannerView.getBinding().barcodesPolygonView;
    }

    public void setSelectionOverlayTextColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        // The copy keeps the container colour and replaces only the text colour.
        view.setTextViewStyle(view.getTextViewStyle().copy(color, view.getTextViewStyle().getTextContainerColor(), 0));
    }

    public void setSelectionOverlayTextContainerColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        view.setTextViewStyle(view.getTextViewStyle().copy(view.getTextViewStyle().getTextColor(), color, 0));
    }

    public void setSelectionOverlayTextFormat(BarcodeOverlayTextFormat format) {
        // Only NONE matters here: CODE and CODE_AND_TYPE both just turn the text on.
        getPolygonsView().setTextEnabled(format != BarcodeOverlayTextFormat.NONE);
    }

    public void setSelectionOverlayPolygonColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        // The style is rebuilt with a transparent fill, the given stroke colour and the current
        // stroke width.
        view.setPolygonStyle(new BarcodePolygonsView.BarcodePolygonStyle(true, android.graphics.Color.TRANSPARENT, color,
                view.getPolygonStyle().getStrokeWidth(), 0f));
    }

    public void setSelectionOverlayHighlightedTextColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        view.setHighlightedTextViewStyle(view.getHighlightedTextViewStyle().copy(color,
                view.getHighlightedTextViewStyle().getTextContainerColor(), 0));
    }

    public void setSelectionOverlayHighlightedTextContainerColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        view.setHighlightedTextViewStyle(view.getHighlightedTextViewStyle().copy(
                view.getHighlightedTextViewStyle().getTextColor(), color, 0));
    }

    public void setSelectionOverlayHighlightedPolygonColor(int color) {
        BarcodePolygonsView view = getPolygonsView();
        // This takes its stroke width from the normal polygon style, not from the highlighted one.
        view.setHighlightedPolygonStyle(new BarcodePolygonsView.BarcodePolygonStyle(true, android.graphics.Color.TRANSPARENT,
                color, view.getPolygonStyle().getStrokeWidth(), 0f));
    }

    @Override
    public void onCameraOpen() {
        // Opening the camera is what sends the view model's settings to the detector, so any
        // setting changed before this point takes effect here.
        if (viewModel != null) {
            viewModel.onCameraOpened();
        }
    }

    /**
     * Saves the frame the barcodes were found in, or takes a picture, as the image generation type
     * asks, in the barcode images directory.
     */
    private void saveBarcodeImage(Consumer<String> onSaved) {
        // For a captured image, the callback is kept and the picture is requested; the path comes
        // back later through onPictureTaken.
        if (barcodeImageGenerationType == BarcodeImageGenerationType.CAPTURED_IMAGE) {
            pictureSaved = onSaved;
            // post queues the capture on the UI thread through the view's message queue.
            post(() -> getCamera().takePicture(false, false));
            return;
        }
        // Otherwise the work is synchronous: the last preview frame is read as NV21, compressed to
        // JPEG and written to a file, and the callback runs before this method returns.
        FrameHandler.Frame frame = cameraBinding.barcodeScannerView.getLastFrame();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The crop rectangle covers the whole frame at quality 100; a 1280 by 720 frame, for
        // example, gives Rect(0, 0, 1280, 720).
        new YuvImage(frame.getFrame(), ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null)
                .compressToJpeg(new Rect(0, 0, frame.getWidth(), frame.getHeight()), 100, jpeg);
        onSaved.accept(saveImage(jpeg.toByteArray()));
    }

    /**
     * It returns the written file's path, or null when the write throws an IOException.
     */
    private String saveImage(byte[] jpeg) {
        File directory = new GalleroSDK((Application) getContext().getApplicationContext()).getSdkComponent()
                .provideBarcodeFileStorage().getBarcodeImagesDirectory();
        // Random UUID names keep successive scans from overwriting each other's images.
        File file = new File(directory, UUID.randomUUID() + ".jpg");
        try {
            directory.mkdirs();
            Files.write(file.toPath(), jpeg);
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onPictureTaken(@NonNull byte[] image, @NonNull CaptureInfo captureInfo) {
        Consumer<String> onSaved = pictureSaved;
        // The callback is cleared before it is used, so each request is answered once and a
        // picture that nobody asked for is ignored.
        pictureSaved = null;
        if (onSaved != null) {
            onSaved.accept(saveImage(image));
        }
    }

    @Override
    public void onSelectionOverlayBarcodeClicked(@NonNull BarcodeItem barcodeItem) {
        if (viewModel != null) {
            viewModel.onBarcodeSelected(barcodeItem);
        }
    }
}

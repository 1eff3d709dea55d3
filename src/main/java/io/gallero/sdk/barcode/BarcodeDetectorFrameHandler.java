/*
 * Each frame first passes a time gate, then goes through detectFromNv21 on the frame's bytes, the
 * optional filter and a Success or Failure wrapper. The result finally reaches every registered
 * result handler, which runs inside processResult. Across frames it keeps only the last detection
 * time and the handler list. Changes to the filter and the interval apply from the next frame.
 */
package io.gallero.sdk.barcode;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.camera.FrameHandlerResult;

/**
 * Runs the barcode detector on camera frames, at most once per {@link #getDetectionInterval() detection
 * interval}, and hands what it finds, after the {@link #getBarcodeFilter() filter}, to the result handlers. A
 * detector without a valid licence gives each handled frame a {@link FrameHandlerResult.Failure} with the
 * {@link SdkLicenseError}.
 */
public class BarcodeDetectorFrameHandler extends FrameHandler {

    /** Gets each frame's result; returns true when it has handled it. */
    public interface ResultHandler {
        boolean handle(FrameHandlerResult<BarcodeScanningResult, SdkLicenseError> result);
    }

    private final GalleroBarcodeDetector detector;
    /**
     * Copy-on-write, so handlers may be added or removed, even from inside a handler, without
     * disturbing a loop that is already running.
     */
    private final List<ResultHandler> resultHandlers = new CopyOnWriteArrayList<>();
    private IBarcodeFilter barcodeFilter;
    private long detectionInterval;
    /**
     * -1 means nothing has been detected yet, so the first frame always passes the gate.
     */
    private long lastDetectionTime = -1;

    public BarcodeDetectorFrameHandler(GalleroBarcodeDetector detector) {
        this.detector = detector;
    }

    public void addResultHandler(ResultHandler resultHandler) {
        resultHandlers.add(resultHandler);
    }

    public void removeResultHandler(ResultHandler resultHandler) {
        resultHandlers.remove(resultHandler);
    }

    public IBarcodeFilter getBarcodeFilter() {
        return barcodeFilter;
    }

    public void setBarcodeFilter(IBarcodeFilter barcodeFilter) {
        this.barcodeFilter = barcodeFilter;
    }

    /** The least time in milliseconds between two detections; frames in between are skipped. */
    public long getDetectionInterval() {
        return detectionInterval;
    }

    public void setDetectionInterval(long detectionInterval) {
        this.detectionInterval = detectionInterval;
    }

    public boolean getEnabled() {
        return isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public boolean handleFrame(Frame previewFrame) {
        long now = SystemClock.elapsedRealtime();
        // Example: with an interval of 500 and a detection at 1000, frames at 1200 and 1499 are
        // skipped and the one at 1500 runs. An interval of 0, the default, lets every frame
        // through.
        if (lastDetectionTime >= 0 && now - lastDetectionTime < detectionInterval) {
            return false;
        }
        // Set before detecting, so the interval counts from the start of the previous detection.
        lastDetectionTime = now;
        FrameHandlerResult<BarcodeScanningResult, SdkLicenseError> result;
        try {
            BarcodeScanningResult detected =
                    detector.detectFromNv21(previewFrame.getFrame(), previewFrame.getWidth(), previewFrame.getHeight());
            result = new FrameHandlerResult.Success<>(filter(detected));
        } catch (SdkLicenseError error) {
            // Only the licence error becomes a Failure; any other exception leaves this method.
            result = new FrameHandlerResult.Failure<>(error);
        }
        // A final copy is needed because the lambda cannot capture result, which two branches
        // assign.
        FrameHandlerResult<BarcodeScanningResult, SdkLicenseError> frameResult = result;
        return processResult(() -> {
            boolean handled = false;
            for (ResultHandler resultHandler : resultHandlers) {
                // |= evaluates every call, so each handler sees the frame even after one has
                // returned true. The answer is true if any handler handled it.
                handled |= resultHandler.handle(frameResult);
            }
            return handled;
        });
    }

    private BarcodeScanningResult filter(BarcodeScanningResult detected) {
        // Read once, so a setBarcodeFilter call during filtering cannot switch filters midway; a
        // null filter passes everything.
        IBarcodeFilter filter = barcodeFilter;
        if (filter == null) {
            return detected;
        }
        List<BarcodeItem> accepted = new ArrayList<>();
        for (BarcodeItem item : detected.getBarcodeItems()) {
            if (filter.acceptsBarcode(item)) {
                accepted.add(item);
            }
        }
        return new BarcodeScanningResult(accepted);
    }
}

/*
 * Holds the scan settings as plain fields with getters and setters; onCameraOpened packs them into
 * a BarcodeScannerConfig for the detector. Each detector result goes through onBarcodeResult,
 * which reads and writes the shared BarcodeScanningSession to let frames through or hold back a
 * result that awaits confirmation. Decisions leave as Event objects sent through a RouterImpl
 * inside viewModelScope, and the activity collects them from getNavEvents. The auto-cancel
 * Runnable sits on a main-looper Handler: it is armed when the camera opens and removed on success
 * or when the view model is cleared. Image saving is handed to a BarcodeImageSaver that the camera
 * view installs.
 */
package io.gallero.sdk.ui.view.barcode;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.IBarcodeFilter;
import io.gallero.sdk.barcode.entity.BarcodeDensity;
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat;
import io.gallero.sdk.barcode.entity.BarcodeFormat;
import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType;
import io.gallero.sdk.barcode.entity.BarcodeItem;
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig;
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.barcode.entity.EngineMode;
import io.gallero.sdk.barcode.entity.Gs1Handling;
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm;
import io.gallero.sdk.camera.FrameHandlerResult;
import io.gallero.sdk.ui.utils.CommonNavigationEvent;
import io.gallero.sdk.ui.utils.Event;
import io.gallero.sdk.ui.utils.RouterImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.Flow;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * The barcode screens' scanning: takes each frame's result from the detector and decides what the
 * screen does with it (return it, ask for confirmation, let the user select, or report the refused
 * licence), and cancels the screen when nothing was scanned within the auto-cancel timeout. The
 * detection settings are given to the detector when the camera opens.
 */
public class BarcodeCameraViewModel extends ViewModel {

    private final GalleroBarcodeDetector barcodeDetector;
    /**
     * The session is shared with the screen; its scanningEnabled flag lets frames through or holds
     * them back.
     */
    private final BarcodeScanningSession session;
    private final RouterImpl router = new RouterImpl();
    /**
     * The main looper makes the timeout fire on the main thread, whichever thread armed it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance is kept so that removeCallbacks can find it and remove it.
     */
    private final Runnable autoCancel = () -> navigate(BarcodeNavigationEvents.SnappingTimeOut.INSTANCE);

    private List<BarcodeDocumentFormat> acceptedDocumentFormats = Collections.emptyList();
    private IBarcodeFilter barcodeFilter;
    private EngineMode engineMode = EngineMode.NextGen;
    private boolean flashEnabled = false;
    private int minimumTextLength = 0;
    private int maximumTextLength = 0;
    private int minimum1DQuietZoneSize = 10;
    private boolean stripCheckDigits = false;
    private List<BarcodeFormat> barcodeFormatsFilter = BarcodeFormat.COMMON_CODES;
    /**
     * The value is in seconds, since onCameraOpened multiplies it by 1000; zero or a negative
     * value means no auto-cancel.
     */
    private int autoCancelTimeout = 0;
    private Gs1Handling gs1HandlingMode = Gs1Handling.PARSE;
    private EnumSet<MSIPlesseyChecksumAlgorithm> msiPlesseyChecksumAlgorithms =
            BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS;
    private boolean lowPowerMode = false;
    private BarcodeDensity codeDensity = BarcodeDensity.LOW;
    /**
     * Counted in milliseconds from the last camera open.
     */
    private long initialScanDelayMs = 0;
    private long delayAfterScanMs = 0;
    private boolean confirmationDialogEnabled = false;
    /**
     * When true, the first accepted result stops scanning; when false, scanning goes on, and
     * results go out only as selections.
     */
    private boolean autoStopOnSuccess = true;
    private boolean automaticSelectionEnabled = false;
    private BarcodeImageGenerationType barcodeImageGenerationType = BarcodeImageGenerationType.NONE;

    /**
     * This is null until the view installs it; while it is null, results are returned without any
     * image.
     */
    private BarcodeImageSaver barcodeImageSaver;

    /**
     * The elapsedRealtime at the last camera open, which the initial scan delay is measured from.
     */
    private long scanStartTime = 0;

    /** Saves the barcode image that the image generation type asks for and hands on its path (null if none was saved). */
    public interface BarcodeImageSaver {
        void save(Consumer<String> onSaved);
    }

    public BarcodeCameraViewModel(GalleroBarcodeDetector barcodeDetector, BarcodeScanningSession session) {
        this.barcodeDetector = barcodeDetector;
        this.session = session;
    }

    public GalleroBarcodeDetector getBarcodeDetector() {
        return barcodeDetector;
    }

    public Flow<Event> getNavEvents() {
        return router.getNavEvents();
    }

    /** Gives the detector the settings and starts the initial scan delay and the auto-cancel timeout. */
    public void onCameraOpened() {
        // The detector sees only the values that are set at this moment; changing a setter later
        // has no effect until the camera opens again.
        barcodeDetector.setConfig(new BarcodeScannerConfig(barcodeFormatsFilter, acceptedDocumentFormats, engineMode,
                barcodeImageGenerationType, new BarcodeScannerAdditionalConfig(minimumTextLength, maximumTextLength,
                minimum1DQuietZoneSize, gs1HandlingMode, msiPlesseyChecksumAlgorithms, stripCheckDigits, lowPowerMode,
                codeDensity)));
        scanStartTime = SystemClock.elapsedRealtime();
        // The old callback is removed before posting, so opening the camera again restarts the
        // timer instead of adding a second one.
        mainHandler.removeCallbacks(autoCancel);
        if (autoCancelTimeout > 0) {
            // For example, a timeout of 10 posts the cancel 10000 ms later.
            mainHandler.postDelayed(autoCancel, autoCancelTimeout * 1000L);
        }
    }

    /** A frame's result; returns whether it was taken. */
    public boolean onBarcodeResult(FrameHandlerResult<BarcodeScanningResult, SdkLicenseError> result) {
        // A failed frame stops scanning, reports the licence and counts the frame as taken; only
        // onRestartScanning turns scanning back on.
        if (result instanceof FrameHandlerResult.Failure) {
            session.setScanningEnabled(false);
            navigate(CommonNavigationEvent.InvalidLicense.INSTANCE);
            return true;
        }
        // Any result that is not a Failure is treated as a Success here.
        BarcodeScanningResult scanned = ((FrameHandlerResult.Success<BarcodeScanningResult>) result).getValue();
        // A frame is skipped while scanning is off, when it has no items, or during the initial
        // delay. With a 500 ms delay and the camera opened at 10000, a frame at 10300 is skipped
        // and one at 10600 passes.
        if (!session.getScanningEnabled() || scanned.getBarcodeItems().isEmpty()
                || SystemClock.elapsedRealtime() - scanStartTime < initialScanDelayMs) {
            return false;
        }
        List<BarcodeItem> items = new ArrayList<>();
        for (BarcodeItem item : scanned.getBarcodeItems()) {
            // A null filter keeps every item.
            if (barcodeFilter == null || barcodeFilter.acceptsBarcode(item)) {
                items.add(item);
            }
        }
        // When the filter rejects every item, the frame counts as not taken.
        if (items.isEmpty()) {
            return false;
        }
        // In continuous mode the frame counts as taken without stopping. With automatic selection,
        // scanning stops and the items go out as selected with true; without it nothing is sent,
        // and a tap in the overlay comes through onBarcodeSelected with false.
        if (!autoStopOnSuccess) {
            if (automaticSelectionEnabled) {
                session.setScanningEnabled(false);
                navigate(new BarcodeNavigationEvents.BarcodesSelected(items, true, delayAfterScanMs));
            }
            return true;
        }
        // Scanning stops and the timeout is disarmed before any event is sent, so neither a second
        // result nor a timeout can follow.
        session.setScanningEnabled(false);
        mainHandler.removeCallbacks(autoCancel);
        // The result holds only the items the filter accepted.
        BarcodeScanningResult accepted = new BarcodeScanningResult(items);
        if (confirmationDialogEnabled) {
            // The result waits in the session until onResultConfirmed or onRestartScanning clears
            // it.
            session.setPendingResult(accepted);
            navigate(new BarcodeNavigationEvents.ShowConfirmationDialog(accepted));
        } else {
            onResultConfirmed(accepted);
        }
        return true;
    }

    /** The user picked a barcode in the selection overlay. */
    public void onBarcodeSelected(BarcodeItem item) {
        // A tap also stops scanning; the screen starts it again, as the batch screen does in
        // addToList.
        session.setScanningEnabled(false);
        navigate(new BarcodeNavigationEvents.BarcodesSelected(Collections.singletonList(item), false, delayAfterScanMs));
    }

    public void onResultConfirmationPending() {
        session.setScanningEnabled(false);
    }

    /**
     * It clears the pending result, then either sends BarcodeScanned at once without image paths,
     * or asks the saver and sends the event from its callback, which for a captured image comes
     * later.
     */
    public void onResultConfirmed(BarcodeScanningResult result) {
        session.setPendingResult(null);
        if (barcodeImageGenerationType == BarcodeImageGenerationType.NONE || barcodeImageSaver == null) {
            navigate(new BarcodeNavigationEvents.BarcodeScanned(result, null, null, delayAfterScanMs));
        } else {
            // A captured image's path goes in the second argument and a frame image's path in the
            // third; a null path from a failed write is passed on as it is.
            boolean captured = barcodeImageGenerationType == BarcodeImageGenerationType.CAPTURED_IMAGE;
            barcodeImageSaver.save(path -> navigate(new BarcodeNavigationEvents.BarcodeScanned(result,
                    captured ? path : null, captured ? null : path, delayAfterScanMs)));
        }
    }

    /**
     * This does not arm the auto-cancel timer again; only onCameraOpened arms it.
     */
    public void onRestartScanning() {
        session.setPendingResult(null);
        session.setScanningEnabled(true);
    }

    public void onCancelClicked() {
        navigate(CommonNavigationEvent.Cancel.INSTANCE);
    }

    @Override
    protected void onCleared() {
        // Removing the callback keeps the timeout from firing after the view model is gone.
        mainHandler.removeCallbacks(autoCancel);
    }

    private void navigate(Event event) {
        // Router.navigate is a suspend function, so it runs in a coroutine in viewModelScope, and
        // Java passes the coroutine's continuation explicitly; once the scope is cancelled,
        // nothing more is sent.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> router.navigate(event, continuation));
    }

    /**
     * The setters only store their values: the filter, delays, confirmation and selection flags
     * are read on every frame, the flash is read when the view attaches, and the detector settings
     * are read at the next camera open.
     */
    public List<BarcodeDocumentFormat> getAcceptedDocumentFormats() { return acceptedDocumentFormats; }
    public void setAcceptedDocumentFormats(List<BarcodeDocumentFormat> value) { acceptedDocumentFormats = value; }
    public IBarcodeFilter getBarcodeFilter() { return barcodeFilter; }
    public void setBarcodeFilter(IBarcodeFilter value) { barcodeFilter = value; }
    public EngineMode getEngineMode() { return engineMode; }
    public void setEngineMode(EngineMode value) { engineMode = value; }
    public boolean getFlashEnabled() { return flashEnabled; }
    public void setFlashEnabled(boolean value) { flashEnabled = value; }
    public int getMinimumTextLength() { return minimumTextLength; }
    public void setMinimumTextLength(int value) { minimumTextLength = value; }
    public int getMaximumTextLength() { return maximumTextLength; }
    public void setMaximumTextLength(int value) { maximumTextLength = value; }
    public int getMinimum1DQuietZoneSize() { return minimum1DQuietZoneSize; }
    public void setMinimum1DQuietZoneSize(int value) { minimum1DQuietZoneSize = value; }
    public boolean getStripCheckDigits() { return stripCheckDigits; }
    public void setStripCheckDigits(boolean value) { stripCheckDigits = value; }
    public List<BarcodeFormat> getBarcodeFormatsFilter() { return barcodeFormatsFilter; }
    public void setBarcodeFormatsFilter(List<BarcodeFormat> value) { barcodeFormatsFilter = value; }
    public int getAutoCancelTimeout() { return autoCancelTimeout; }
    public void setAutoCancelTimeout(int value) { autoCancelTimeout = value; }
    public Gs1Handling getGs1HandlingMode() { return gs1HandlingMode; }
    public void setGs1HandlingMode(Gs1Handling value) { gs1HandlingMode = value; }
    public EnumSet<MSIPlesseyChecksumAlgorithm> getMsiPlesseyChecksumAlgorithms() { return msiPlesseyChecksumAlgorithms; }
    public void setMsiPlesseyChecksumAlgorithms(EnumSet<MSIPlesseyChecksumAlgorithm> value) { msiPlesseyChecksumAlgorithms = value; }
    public boolean getLowPowerMode() { return lowPowerMode; }
    public void setLowPowerMode(boolean value) { lowPowerMode = value; }
    public BarcodeDensity getCodeDensity() { return codeDensity; }
    public void setCodeDensity(BarcodeDensity value) { codeDensity = value; }
    public long getInitialScanDelayMs() { return initialScanDelayMs; }
    public void setInitialScanDelayMs(long value) { initialScanDelayMs = value; }
    public long getDelayAfterScanMs() { return delayAfterScanMs; }
    public void setDelayAfterScanMs(long value) { delayAfterScanMs = value; }
    public boolean getConfirmationDialogEnabled() { return confirmationDialogEnabled; }
    public void setConfirmationDialogEnabled(boolean value) { confirmationDialogEnabled = value; }
    public boolean getAutoStopOnSuccess() { return autoStopOnSuccess; }
    public void setAutoStopOnSuccess(boolean value) { autoStopOnSuccess = value; }
    public boolean getAutomaticSelectionEnabled() { return automaticSelectionEnabled; }
    public void setAutomaticSelectionEnabled(boolean value) { automaticSelectionEnabled = value; }
    public void setBarcodeImageGenerationType(BarcodeImageGenerationType value) { barcodeImageGenerationType = value; }
    public void setBarcodeImageSaver(BarcodeImageSaver value) { barcodeImageSaver = value; }
}

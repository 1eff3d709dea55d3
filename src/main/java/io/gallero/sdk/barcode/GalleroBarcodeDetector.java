/*
 * Implemented by an engine-backed detector and by a stub that throws on every detection. The
 * engine-backed one reads the config that setConfig last stored on each call, and decodes JPEG
 * into a bitmap before detecting.
 */
package io.gallero.sdk.barcode;

import android.graphics.Bitmap;

import io.gallero.sdk.barcode.entity.BarcodeScannerConfig;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;

/**
 * Finds barcodes on camera frames (NV21), bitmaps and JPEG pictures, as its {@link BarcodeScannerConfig} says.
 * A detector without a valid licence throws {@link io.gallero.sdk.SdkLicenseError}.
 */
public interface GalleroBarcodeDetector {

    BarcodeScannerConfig getConfig();

    void setConfig(BarcodeScannerConfig config);

    /** Detects on the frame's luminance: the first width × height bytes of an NV21 buffer. */
    BarcodeScanningResult detectFromNv21(byte[] nv21, int width, int height);

    BarcodeScanningResult detectFromBitmap(Bitmap bitmap);

    BarcodeScanningResult detectFromJpeg(byte[] jpeg);
}

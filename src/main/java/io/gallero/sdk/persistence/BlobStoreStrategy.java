/*
 * Both paths are recomputed on every call from the application and preferences given at
 * construction, so a changed preference or files directory shows at the next call.
 */
package io.gallero.sdk.persistence;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

import static io.gallero.sdk.util.FileUtilsKt.getSdkFilesDirectory;

/**
 * Where the SDK keeps its data files (blobs): the OCR data directory is the one given to
 * GalleroSDKInitializer.ocrBlobsPath, else "ocr" in the blobs directory.
 */
public class BlobStoreStrategy {

    private final Application application;

    /**
     * Holds the OCR path override and is also passed to getSdkFilesDirectory.
     */
    private final SharedPreferences preferences;

    public BlobStoreStrategy(Application application, SharedPreferences preferences) {
        this.application = application;
        this.preferences = preferences;
    }

    public File getBlobsDirectory() {
        return new File(getSdkFilesDirectory(application, preferences), "blobs");
    }

    /** The directory that holds "tessdata", the OCR languages' data files. */
    public File getOcrDataDirectory() {
        // A missing key gives null and so the default. A stored string is used as it stands.
        String ocrBlobsPath = preferences.getString("GALLERO_SDK_OCR_BLOBS_PATH", null);
        // Example: with no preference set the result is blobs/ocr under the SDK files directory.
        // With a path set, that path alone is used, not placed under blobs.
        return ocrBlobsPath != null ? new File(ocrBlobsPath) : new File(getBlobsDirectory(), "ocr");
    }
}

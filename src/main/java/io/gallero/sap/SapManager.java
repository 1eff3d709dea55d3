/*
 * Settles the licence once, in the constructor. It reads the stored key, has the native engine
 * validate it for the app's package name, and keeps the outcome in a final SdkLicenseInfo. Each
 * feature check then reads that outcome and, for a valid licence, asks the engine about the
 * feature by its constant name. Only checkLicenseStatus tells the optional handler about a
 * refusal.
 */
package io.gallero.sap;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Holds the licence state of the SDK. The key that GalleroSDKInitializer.license stored is handed to the SDK's
 * native engine once, when the manager is created; the engine checks it and answers which features it grants.
 */
public class SapManager {

    private final SdkLicenseInfo licenseStatus;

    /**
     * Null until setLicenceErrorHandler is called; until then a refusal only shows in the return
     * value.
     */
    private IGalleroSDKLicenseErrorHandler licenceErrorHandler;

    public SapManager(Application application) {
        String licenseKey = PreferenceManager.getDefaultSharedPreferences(application)
                .getString("GALLERO_SDK_LICENSE_KEY", null);
        // A missing or empty key never reaches the engine.
        if (licenseKey == null || licenseKey.isEmpty()) {
            licenseStatus = new SdkLicenseInfo(false, "No license key was given");
        } else if (initializeLicense(application.getPackageName(), licenseKey)) {
            licenseStatus = new SdkLicenseInfo(true, "License is valid");
        } else {
            licenseStatus = new SdkLicenseInfo(false, "License is not valid for " + application.getPackageName());
        }
    }

    public SdkLicenseInfo getLicenseStatus() {
        return licenseStatus;
    }

    public IGalleroSDKLicenseErrorHandler getLicenceErrorHandler() {
        return licenceErrorHandler;
    }

    public void setLicenceErrorHandler(IGalleroSDKLicenseErrorHandler licenceErrorHandler) {
        this.licenceErrorHandler = licenceErrorHandler;
    }

    /**
     * Like {@link #checkLicenseStatusSilently}, but a refused feature is also reported to the licence error handler.
     */
    public boolean checkLicenseStatus(SdkFeature feature) {
        boolean granted = checkLicenseStatusSilently(feature);
        if (!granted && licenceErrorHandler != null) {
            licenceErrorHandler.handleLicenseStatusError(licenseStatus, feature);
        }
        return granted;
    }

    /**
     * True when the licence is valid and grants the feature; NoSdkFeature asks for a valid licence only.
     */
    public boolean checkLicenseStatusSilently(SdkFeature feature) {
        // Short-circuits: an invalid licence never queries the engine, and neither does
        // NoSdkFeature. Other features are asked about by name, such as "Barcode".
        return licenseStatus.isValid() && (feature == SdkFeature.NoSdkFeature || isFeatureEnabled(feature.name()));
    }

    private static native boolean initializeLicense(String applicationId, String licenseKey);

    private static native boolean isFeatureEnabled(String feature);
}

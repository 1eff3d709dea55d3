package engine;

import io.gallero.sap.SapManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK native engine's licence check (the natives of {@link SapManager}). The engine can't be had,
 * so this check refuses every key, for every application, and grants no feature.
 */
@Implements(SapManager.class)
public class ShadowSapManager {

    @Implementation
    protected static boolean initializeLicense(String applicationId, String licenseKey) {
        ShadowNativeLogger.log("SapManager", "license refused for " + applicationId);
        return false;
    }

    @Implementation
    protected static boolean isFeatureEnabled(String feature) {
        return false;
    }
}

/*
 * Static holder: initializeSapManager sets both fields under the class lock, and getInstance reads
 * the manager under the same lock.
 */
package io.gallero.sdk.security;

import android.app.Application;
import android.content.Context;

import io.gallero.sap.SapManager;

/**
 * The SDK's one licence manager and the application context it was made with, set by GalleroSDKInitializer.
 */
public final class SapSingleton {

    /** The application the SDK was initialized with, or null before that. */
    public static Context context;

    /**
     * Null until the first initializeSapManager; each later call replaces it.
     */
    private static SapManager instance;

    /**
     * Private, so the class is used only through its static members.
     */
    private SapSingleton() {
    }

    /**
     * A new manager checks the key stored at this moment, so each initialize sees the key given to it.
     */
    public static synchronized void initializeSapManager(Application application) {
        context = application;
        // Replaces any earlier manager, so later getInstance calls return only this one.
        instance = new SapManager(application);
    }

    /** The manager of the last initialize, or null if the SDK was never initialized. */
    public static synchronized SapManager getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }
}

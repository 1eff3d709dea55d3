/*
 * Keeps the Dagger component in static fields, so every instance shares one graph, built lazily on
 * the first getSdkComponent call. The blob helpers are read from that shared graph.
 */
package io.gallero.sdk;

import android.app.Application;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.di.AndroidModule;
import io.gallero.sdk.di.DaggerSdkComponent;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.di.SdkStorageModule;

/**
 * The SDK's entry point for an app: its service graph, built once per application and shared by every instance
 * (the screens hand back results kept in it), with the settings that GalleroSDKInitializer set.
 */
public class GalleroSDK {

    private final Application application;

    private static Application graphApplication;

    private static SdkComponent sdkComponent;

    public GalleroSDK(Application application) {
        this.application = application;
    }

    public SdkComponent getSdkComponent() {
        synchronized (GalleroSDK.class) {
            // The graph is rebuilt when the Application differs by reference: instances for A,
            // then B, then A again build three graphs, each replacing the shared one. The class
            // lock keeps concurrent first calls from building twice.
            if (sdkComponent == null || graphApplication != application) {
                graphApplication = application;
                sdkComponent = DaggerSdkComponent.builder()
                        .androidModule(new AndroidModule(application))
                        .sdkStorageModule(new SdkStorageModule(application))
                        .build();
            }
            return sdkComponent;
        }
    }

    public BlobManager createBlobManager() {
        return getSdkComponent().blobManger();
    }

    public BlobFactory createBlobFactory() {
        return getSdkComponent().blobFactory();
    }
}

/*
 * The screen actions here are carried out only inside performOnCreate, and the force-close
 * broadcast reaches only screens that completed it. The receiver is tied to the instance, so it is
 * registered after create and unregistered in onDestroy.
 */
package io.gallero.sdk.ui.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui_v2.common.activity.TerminateCondition;

/**
 * Base of the SDK's ready-to-use screens. A screen's onCreate calls {@link #performOnCreate}: a screen whose
 * {@link #getTerminateCondition()} holds finishes at once with {@link #RESULT_SDK_NOT_INITIALIZED}; otherwise its
 * dependencies are injected ({@link #initDependencies()}) and {@link #create} builds it (and calls super.onCreate).
 * Screens close with {@link #cancel()}, {@link #cancelWithInvalidLicense()} or their own result, and
 * {@link #forceCloseInternal} closes a running screen from outside.
 */
public abstract class NFBaseActivity extends AppCompatActivity {

    /** Result code of a screen closed because the licence is invalid. */
    public static final int RESULT_LICENSE_INVALID = 501;
    /** Result code of a screen closed because the SDK is not initialized. */
    public static final int RESULT_SDK_NOT_INITIALIZED = 502;
    /** Request code of the camera permission request. */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2726;

    /**
     * Both the broadcast and the receiver filter use this action, so they must match.
     */
    private static final String FORCE_CLOSE_ACTION = "io.gallero.sdk.ui.FORCE_CLOSE";
    private static final String FORCE_CLOSE_ACTIVITY = "FORCE_CLOSE_ACTIVITY";
    private static final String FORCE_CLOSE_KEEP_RESULT = "FORCE_CLOSE_KEEP_RESULT";

    /**
     * Parses the result a screen returned to the caller of its deprecated newIntent.
     */
    public interface RtuCompanion<R> {
        /**
         * Receives the result code and the possibly null data that the screen finished with.
         */
        R extractResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Set by injection during initDependencies, so it is usable from create onward but not before.
     */
    @Inject
    protected CameraUiSettings cameraUiSettings;

    private final BroadcastReceiver forceCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every running screen receives the broadcast, and only one whose runtime class name
            // equals the sent name reacts. Passing NFBaseActivity.class itself therefore matches
            // no screen.
            if (!NFBaseActivity.this.getClass().getName().equals(intent.getStringExtra(FORCE_CLOSE_ACTIVITY))) {
                return;
            }
            // Without keepResult, any result the screen set earlier is overwritten with
            // RESULT_CANCELED.
            if (!intent.getBooleanExtra(FORCE_CLOSE_KEEP_RESULT, false)) {
                NFBaseActivity.this.setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }
    };
    /**
     * Tracks registration, because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean forceCloseReceiverRegistered = false;

    /**
     * Decides in performOnCreate whether the screen finishes at once.
     */
    protected abstract TerminateCondition getTerminateCondition();

    /** Builds the screen's dependency graph and injects the screen. */
    protected abstract void initDependencies();

    /** Builds the screen; calls super.onCreate. */
    protected abstract void create(@Nullable Bundle savedInstanceState);

    protected void performOnCreate(@Nullable Bundle savedInstanceState) {
        if (getTerminateCondition().terminateOnCreate()) {
            // create is skipped on this path, so super.onCreate must be called here. Android
            // requires it even for an activity that finishes immediately.
            super.onCreate(savedInstanceState);
            setResult(RESULT_SDK_NOT_INITIALIZED);
            finish();
            return;
        }
        // Injection comes first so that create can already use the injected members.
        initDependencies();
        create(savedInstanceState);
        // The receiver is not exported, so only broadcasts from this app reach it. On the
        // terminate path it is never registered.
        ContextCompat.registerReceiver(this, forceCloseReceiver, new IntentFilter(FORCE_CLOSE_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        forceCloseReceiverRegistered = true;
    }

    protected CameraUiSettings getCameraUiSettings() {
        return cameraUiSettings;
    }

    @Override
    protected void onDestroy() {
        // The flag is false when the screen ended on the terminate path, so no unregister is
        // attempted then.
        if (forceCloseReceiverRegistered) {
            unregisterReceiver(forceCloseReceiver);
            forceCloseReceiverRegistered = false;
        }
        super.onDestroy();
    }

    protected void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    protected void cancelWithInvalidLicense() {
        setResult(RESULT_LICENSE_INVALID);
        finish();
    }

    /**
     * Asks only when the permission is missing. The answer arrives in onRequestPermissionsResult
     * with CAMERA_PERMISSION_REQUEST_CODE, which CameraScreenActivity filters on.
     */
    protected void tryAskCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /** Opens the app's settings, where the user grants the camera permission refused before. */
    protected void activateCameraPermission() {
        // The package URI selects this app's own details page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Closes the running screen of the given class; its result is kept when keepResult is set, else it is
     * RESULT_CANCELED.
     */
    public static void forceCloseInternal(Context context, Class<?> activityClass, boolean keepResult) {
        Intent intent = new Intent(FORCE_CLOSE_ACTION);
        // Restricting the broadcast to this package keeps it inside the app, matching the
        // non-exported receiver.
        intent.setPackage(context.getPackageName());
        intent.putExtra(FORCE_CLOSE_ACTIVITY, activityClass.getName());
        intent.putExtra(FORCE_CLOSE_KEEP_RESULT, keepResult);
        context.sendBroadcast(intent);
    }

    /**
     * Closes the screen with RESULT_CANCELED.
     */
    public static void forceCloseInternal(Context context, Class<?> activityClass) {
        forceCloseInternal(context, activityClass, false);
    }
}

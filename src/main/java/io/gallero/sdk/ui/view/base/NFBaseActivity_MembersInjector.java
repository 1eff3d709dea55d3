/*
 * Writes the injected CameraUiSettings straight into a screen's protected field, which it can
 * reach because it sits in the same package.
 */
package io.gallero.sdk.ui.view.base;

import io.gallero.sdk.ui.camera.CameraUiSettings;

/**
 * Sets the injected members of {@link NFBaseActivity}.
 */
public final class NFBaseActivity_MembersInjector {
  private NFBaseActivity_MembersInjector() {
  }

  public static void injectCameraUiSettings(NFBaseActivity instance, CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}

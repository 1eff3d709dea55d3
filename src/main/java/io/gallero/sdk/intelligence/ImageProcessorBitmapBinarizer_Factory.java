/*
 * Lets Dagger build an ImageProcessorBitmapBinarizer through its injected constructor, with no
 * dependencies to pass.
 */
package io.gallero.sdk.intelligence;

import dagger.internal.Factory;

/**
 * Supplies ImageProcessorBitmapBinarizer through its injected constructor; every get() builds a new one.
 */
public final class ImageProcessorBitmapBinarizer_Factory implements Factory<ImageProcessorBitmapBinarizer> {
  @Override
  public ImageProcessorBitmapBinarizer get() {
    return newInstance();
  }

  public static ImageProcessorBitmapBinarizer_Factory create() {
    // Every caller gets the same stateless factory, created when the holder class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static ImageProcessorBitmapBinarizer newInstance() {
    return new ImageProcessorBitmapBinarizer();
  }

  private static final class InstanceHolder {
    private static final ImageProcessorBitmapBinarizer_Factory INSTANCE = new ImageProcessorBitmapBinarizer_Factory();
  }
}

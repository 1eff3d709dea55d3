/*
 * Unpacks the wrapper into two nullable arguments, so subclasses override handleResult and test
 * for null instead of checking the result type. handle returns their answer unchanged.
 */
package io.gallero.sdk.barcode;

import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.barcode.entity.BarcodeScanningResult;
import io.gallero.sdk.camera.FrameHandlerResult;

/**
 * A {@link BarcodeDetectorFrameHandler.ResultHandler} for callers that take the result as a pair: the barcodes
 * found (null on failure) and the licence error (null on success).
 */
public class BarcodeDetectorResultHandlerWrapper implements BarcodeDetectorFrameHandler.ResultHandler {

    @Override
    public boolean handle(FrameHandlerResult<BarcodeScanningResult, SdkLicenseError> result) {
        if (result instanceof FrameHandlerResult.Success) {
            return handleResult(((FrameHandlerResult.Success<BarcodeScanningResult>) result).getValue(), null);
        }
        // Anything that is not a Success is cast as a Failure.
        return handleResult(null, ((FrameHandlerResult.Failure<SdkLicenseError>) result).getError());
    }

    public boolean handleResult(BarcodeScanningResult result, SdkLicenseError error) {
        // False by default, so frames count as not handled unless a subclass overrides this.
        return false;
    }
}

/*
 * Does the GPU work before signalling, so the callback marks the end of that work.
 */
package io.gallero.sdk

import android.app.Application
import io.gallero.common.util.TensorFlowUtils

/**
 * Precompiles the GPU programs of the ML models into the app's code cache, then calls the initializer's callback.
 * Runs on the initializer's single thread.
 */
@Suppress("FunctionName")
internal fun PrecompileGpuMlModelsCoroutine(application: Application, initializer: GalleroSDKInitializer) {
    TensorFlowUtils.precompilePrograms(application.codeCacheDir.path)
    // Not reached if precompilePrograms throws; a null callback is skipped.
    initializer.precompilingGpuMlModelsCallback?.invoke()
}

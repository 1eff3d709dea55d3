/*
 * Decides, from the device's brand and model, which native TensorFlow acceleration options to
 * switch on before recognition runs. prepareTensorFlow uppercases Build.BRAND and Build.MODEL and
 * joins them as BRAND_MODEL. It checks that key and the brand against fixed deny lists, then
 * passes each decision to an external native setter: GPU program caching first, then GPU
 * acceleration, then XNNPACK. precompilePrograms is a separate native entry point that
 * prepareTensorFlow does not call.
 */
package io.gallero.common.util

import android.os.Build

class TensorFlowUtils {
    companion object {

        /** List of models on which GPU program caching is disabled. */
        private val MODELS_WITHOUT_GPU_PROGRAM_CACHING = listOf(
            "SAMSUNG_SM-S908",
            "SAMSUNG_SM-S906",
            "SAMSUNG_SM-S901"
        )

        /** List of fully or partially unsupported models. */
        private val MODELS_WITHOUT_GPU_ACCELERATION = listOf(
            "CAT_S52",
            "BLACKVIEW_BV4900",
            "REDMI_ANGELICA",
            "REDMI_ANGELICAN",
            "REDMI_M2006C3MNG",
            "REDMI_M2006C3MG",
            "REDMI_DANDELION",
            "REDMI_220233L2G",
            "REDMI_M2006C3LC",
            "REDMI_M2006C3LG",
            "REDMI_M2006C3LI",
            "REDMI_M2006C3LVG",
            "REDMI_CATTAIL",
            "REDMI_M2006C3MII",
            "REDMI_GALAHAD",
            "REDMI_M2004J19C",
            "REDMI_M2004J19G",
            "REDMI_M2010J19SI",
            "SAMSUNG_SM-G530FZ",
        )

        /** Brands on which GPU acceleration is disabled for all models. */
        private val BRANDS_WITHOUT_GPU_ACCELERATION = listOf(
            "WIKO",
        )

        /**
         * Uppercased so the match against the all-uppercase list entries ignores case.
         */
        private val deviceBrandName
            get() = Build.BRAND.uppercase()

        private val deviceModelName
            get() = Build.MODEL.uppercase()

        /**
         * The match is exact, not a prefix match: brand "Redmi" and model "M2004J19G" give
         * "REDMI_M2004J19G", which is listed, but "SAMSUNG_SM-S908B" would not match
         * "SAMSUNG_SM-S908".
         */
        private val deviceModelByBrandName: String
            get() = "${deviceBrandName}_${deviceModelName}"

        /** Initializes TensorFlow parameters, disable optimizations on unsupported devices. */
        @JvmStatic
        fun prepareTensorFlow(
            allowXnnpackAcceleration: Boolean,
            allowGpuAcceleration: Boolean,
        ) {
            // Each getter re-reads Build on every access, so the values are read once into locals
            // and reused.
            val deviceModelByBrandName = deviceModelByBrandName
            val deviceBrandName = deviceBrandName

            // Caching is only ever turned off here; on other devices the native setter is not
            // called, so its default stays in effect.
            if (deviceModelByBrandName in MODELS_WITHOUT_GPU_PROGRAM_CACHING) {
                allowGpuProgramCaching(false)
            }
            // A match on the whole brand (e.g. "Wiko" becomes "WIKO") or on the exact model forces
            // GPU off, whatever the caller asked for.
            if (deviceBrandName in BRANDS_WITHOUT_GPU_ACCELERATION || deviceModelByBrandName in MODELS_WITHOUT_GPU_ACCELERATION) {
                allowGpuAcceleration(false)
            } else {
                allowGpuAcceleration(allowGpuAcceleration)
            }
            // XNNPACK is not limited by any device list; the caller's flag is passed through
            // unchanged.
            allowXnnpackAcceleration(allowXnnpackAcceleration)
        }

        @JvmStatic
        private external fun allowGpuProgramCaching(enable: Boolean)

        @JvmStatic
        private external fun allowGpuAcceleration(enable: Boolean)

        /** Enables or disables the XNNPACK delegate. */
        @JvmStatic
        private external fun allowXnnpackAcceleration(enable: Boolean)

        @JvmStatic
        external fun precompilePrograms(codeCacheDirPath: String)
    }
}

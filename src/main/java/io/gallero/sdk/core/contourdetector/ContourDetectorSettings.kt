package io.gallero.sdk.core.contourdetector

/**
 * The settings for [ContourDetector]
 */
class ContourDetectorSettings {

    class Builder {

        /**
         * ML_BASED unless useType is called. The private setter leaves useType as the only way to
         * change it.
         */
        var type: ContourDetector.Type = ContourDetector.Type.ML_BASED
        private set

        /**
         * The type of the detector.
         * Default value is [ContourDetector.Type.ML_BASED]
         */
        fun useType(type: ContourDetector.Type): Builder {
            this.type = type
            return this
        }

        fun build(): ContourDetectorSettings {
            return ContourDetectorSettings(this)
        }
    }

    /**
     * The type of the detector.
     *
     * @see [Builder.useType]
     */
    val type: ContourDetector.Type

    /**
     * Reachable only through Builder.build. The type is copied at build time, so later builder
     * changes do not alter built settings.
     */
    private constructor(builder: Builder) {
        this.type = builder.type
    }
}

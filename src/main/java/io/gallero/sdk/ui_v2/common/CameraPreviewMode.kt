package io.gallero.sdk.ui_v2.common

/**
 * Describes camera preview modes.
 */
public enum class CameraPreviewMode {
    /**
     * Camera preview uses the maximum available size inside the container.
     */
    FIT_IN,

    /**
     * Camera preview fills all the available space inside the container.
     */
    FILL_IN;

    /**
     * Emits the constant name, which fromJson accepts back.
     */
    public fun toJson(): String = name

    public companion object {
        @JvmStatic
        public fun fromJson(json: String): CameraPreviewMode {
            // valueOf is case-sensitive and throws IllegalArgumentException for unknown names.
            return valueOf(json)
        }
    }
}

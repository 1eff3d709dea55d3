/*
 * Represents page rotation in quarter turns, with lookup by degree value and a clockwise step.
 */
package io.gallero.sdk.entity

enum class RotationType(val degrees: Int) {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270),
    ROTATION_360(360);

    companion object {
        @JvmStatic
        fun getByDegrees(degrees: Int): RotationType {
            values().forEach {
                if (it.degrees == degrees) {
                    return it
                }
            }
            // Only 0, 90, 180, 270 or 360 match exactly; values such as 45 or -90 throw.
            throw IllegalStateException("no rottation type for: $degrees")
        }

        @JvmStatic
        fun rotateClockwise(type: RotationType): RotationType {
            return when (type) {
                // ROTATION_360 is handled like ROTATION_0, so repeated steps cycle 90, 180, 270,
                // 360, then 90 again.
                ROTATION_0, ROTATION_360 -> ROTATION_90;
                ROTATION_90 -> ROTATION_180;
                ROTATION_180 -> ROTATION_270;
                ROTATION_270 -> ROTATION_360;
            }
        }
    }
}

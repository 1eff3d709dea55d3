/*
 * Names the camera to use; its JSON form is the exact constant name.
 */
package io.gallero.sdk.ui_v2.common

enum class CameraModule {
    FRONT,
    BACK,
    BACK_WIDEST;

    companion object {

        @JvmStatic
        fun fromJson(json: String): CameraModule = valueOf(json)
    }

    fun toJson(): String = name
}

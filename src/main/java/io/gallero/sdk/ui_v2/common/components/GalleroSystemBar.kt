/*
 * Sets the status and navigation bars to one color and icon tint, optionally hides both, then
 * draws block. The settings are applied from a DisposableEffect when it first enters composition.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowInsetsControllerCompat
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@Composable
fun GalleroSystemBar(
    color: Color = Color.Transparent,
    darkIcons: Boolean = false,
    isSystemBarVisible: Boolean = true,
    block: @Composable () -> Unit,
) {
    val systemUiController = rememberSystemUiController()

    // Keyed only on the controller, so color, darkIcons and isSystemBarVisible are read once per
    // controller; later changes to them do not rerun the effect.
    DisposableEffect(systemUiController) {
        systemUiController.setStatusBarColor(color, darkIcons)
        systemUiController.setNavigationBarColor(
            color = color,
            darkIcons = darkIcons,
        )
        if (!isSystemBarVisible) {
            // While hidden, the bars can be shown briefly with a swipe.
            systemUiController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            systemUiController.isSystemBarsVisible = false
        }
        onDispose {
            // Restores the bars only if this call hid them.
            if (!isSystemBarVisible) systemUiController.isSystemBarsVisible = true
        }
    }
    block()
}

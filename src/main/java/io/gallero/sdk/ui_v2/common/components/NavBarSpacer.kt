/*
 * Reserves bottom space equal to the system navigation bar height, or nothing when the top bar
 * configuration turns that padding off. NavBarSpacer is a full-width Spacer whose height comes
 * from navigationBarHeight, which reads density, context and top bar configuration from
 * composition locals.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun NavBarSpacer() {
    Spacer(Modifier.height(navigationBarHeight()).fillMaxWidth())
}

@Composable
fun navigationBarHeight(): Dp {
    val density = LocalDensity.current
    val context = LocalContext.current

    // System navigation bar height, used only when the top bar configuration asks for that padding
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    val topBarDefaults = LocalGalleroTopBarConfiguration.current
    return if (topBarDefaults.addNavigationBarPadding) {
        with(density) {
            // The resource gives pixels, and toDp divides by density, so 126 px at density 3.0
            // becomes 42 dp.
            context.resources.getDimensionPixelSize(resourceId).toDp()
        }
    } else 0.dp
}

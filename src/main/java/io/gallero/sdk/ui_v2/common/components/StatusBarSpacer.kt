/*
 * Adds a full-width spacer as tall as the platform status bar, but only when
 * LocalGalleroTopBarConfiguration asks for status bar padding. Otherwise it draws nothing.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity

@Composable
fun StatusBarSpacer() {
    val configuration = LocalGalleroTopBarConfiguration.current
    if (configuration.addStatusBarPadding) {
        val density = LocalDensity.current
        val context = LocalContext.current
        // Looks up the status bar height resource by name in the android package.
        val statusBarHeightId = remember { context.resources.getIdentifier("status_bar_height", "dimen", "android") }
        // Turns the pixel size into dp at the current density. Both values are remembered, so they
        // are computed once per composition entry.
        val statusBarHeight = remember { with(density) { context.resources.getDimensionPixelSize(statusBarHeightId).toDp() } }
        Spacer(modifier = Modifier.height(statusBarHeight).fillMaxWidth())
    }
}

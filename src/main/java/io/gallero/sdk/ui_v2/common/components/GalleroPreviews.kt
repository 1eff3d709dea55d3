package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a composable in a light and a dark frame.
 */
@Preview(name = "Light", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(name = "Dark", showBackground = true, backgroundColor = 0xFF000000)
annotation class GalleroPreviews

/*
 * Returns a composable lambda that only invokes topBar.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable

internal fun topBarPlaceableLambda1(
    topBar: @Composable () -> Unit,
): @Composable () -> Unit = {
    topBar()
}

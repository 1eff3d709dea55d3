/*
 * Turns a snackbar host lambda into a parameterless composable by passing it the scaffold's
 * snackbar host state when it runs.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal fun GalleroSnackbarHost(
    snackbarHost: @Composable (SnackbarHostState) -> Unit,
    scaffoldState: BottomSheetScaffoldState,
): @Composable () -> Unit = {
    snackbarHost.invoke(scaffoldState.snackbarHostState)
}

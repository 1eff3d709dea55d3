/*
 * Wraps the sheet's required offset in a lambda that reads it afresh on each call.
 */
package io.gallero.sdk.ui_v2.common.components

fun BottomSheetOffset(scaffoldState: BottomSheetScaffoldState): () -> Float =
    { scaffoldState.bottomSheetState.requireOffset() }

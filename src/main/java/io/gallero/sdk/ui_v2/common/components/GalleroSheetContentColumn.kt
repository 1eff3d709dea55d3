/*
 * Lays out sheet content in a full-size column, stacked from the top and aligned to the start,
 * with the content lambda running in that column's scope.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun GalleroSheetContentColumn(
    sheetContent: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = Modifier.fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    sheetContent()
}

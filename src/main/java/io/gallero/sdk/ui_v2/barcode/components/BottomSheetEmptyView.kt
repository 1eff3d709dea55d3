/*
 * Renders the placeholder for a scanning bottom sheet with nothing to list, built entirely from a
 * SheetContent configuration. An optional circular icon, a one-line title and a centered subtitle
 * each appear only when their visible flag is set. Each is followed by its own spacer, so hiding
 * one also removes its gap. The start-scanning button has no flag, is drawn in every case and
 * passes clicks to the caller's callback. Two previews render the default MultipleScanningMode
 * sheet content, one of them with the icon hidden.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.components.NavBarSpacer
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
fun BottomSheetEmptyView(
    modifier: Modifier = Modifier,
    config: SheetContent,
    startScanningClick: () -> Unit = {}
) {
    // The caller's modifier comes first, so anything it sets, such as the previews' background,
    // covers the whole area before the 40.dp padding shrinks the space left for the children.
    Column(
        modifier = modifier
                .fillMaxSize()
                .sizeIn(maxWidth = 280.dp)
                .padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        if (config.placeholderIcon.visible) {
            // Clip and background both use CircleShape, giving a 100.dp disc with the icon
            // centered on it.
            Box(
                modifier = Modifier
                        .size(100.dp)
                        .clip(CircleShape)
                        .background(config.placeholderIconBackground.colorOrPalette(), shape = CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the icon as decorative for accessibility
                // services.
                Icon(
                    painter = painterResource(id = R.drawable.ic_multiple_barcodes_empty),
                    contentDescription = null,
                    tint = config.placeholderIcon.color.colorOrPalette()
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        }

        if (config.placeholderTitle.visible) {
            // Long titles are cut to one line ending in an ellipsis. The theme's h2 style gets its
            // shadow from the same title config that supplies the text and color.
            Text(
                text = config.placeholderTitle.textValue(),
                color = config.placeholderTitle.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.h2.withShadow(config.placeholderTitle)
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

        if (config.placeholderSubtitle.visible) {
            // The subtitle may wrap to five centered lines before it is truncated.
            Text(
                text = config.placeholderSubtitle.textValue(),
                color = config.placeholderSubtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.placeholderSubtitle),
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The button fills the padded column's width at a fixed 48.dp height.
        GalleroButton(
            modifier = Modifier
                    .height(48.dp)
                    .fillMaxWidth(),
            config = config.startScanningButton,
            onClick = startScanningClick
        )
        NavBarSpacer()
    }

}

@Preview
@Composable
private fun BottomSheetEmptyPreview() {
    val config = MultipleScanningMode().sheetContent
    // BottomSheetEmptyView paints no sheet color of its own, so the preview passes it in through
    // the modifier.
    val sheetColor = config.sheetColor
    BottomSheetEmptyView(
        modifier = Modifier.background(
            sheetColor.colorOrPalette()
        ),
        config = config,
        startScanningClick = {}
    )
}

@Preview
@Composable
private fun BottomSheetEmptyPreviewNoIcon() {
    val config = MultipleScanningMode().sheetContent
    val sheetColor = config.sheetColor
    // Setting the flag before the call drops the icon block and its 24.dp spacer, so the title
    // moves to the top.
    config.placeholderIcon.visible = false
    BottomSheetEmptyView(
        modifier = Modifier.background(
            sheetColor.colorOrPalette()
        ),
        config = config,
        startScanningClick = {}
    )
}

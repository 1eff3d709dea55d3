/*
 * Draws a round toggle button at the bottom centre of a fixed-height strip and, when the count is
 * positive, a number badge over the button's top-left corner. Colours come from the BadgedButton
 * config, the badge number comes from the counter State, and a click goes straight to the caller's
 * onClick. Two previews render the default list button, one with a one-digit count and one with a
 * two-digit count.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import com.example.gallero_lib_complete.R

private val buttonSize = 66.dp
private val buttonBottomPadding = 40.dp
/**
 * Unlike the other sizes, this height is visible across the module, and the strip below always
 * takes it up, even when the button is hidden.
 */
internal val bottomSheetToggleButtonLayoutHeight = 130.dp
/**
 * The corner radius is 50 percent of the shorter side, so a box wider than it is tall gets round
 * ends.
 */
private val OvalShape = RoundedCornerShape(50)

@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit
) {
    // The strip fills the width and is 130 dp tall, and its 40 dp bottom padding lifts the button
    // 40 dp above the strip's bottom edge.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(bottomSheetToggleButtonLayoutHeight)
            .padding(bottom = buttonBottomPadding),
        contentAlignment = Alignment.BottomCenter
    ) {
        // This inner box is sized by the button, so TopStart puts the badge on the button's corner
        // rather than the strip's corner.
        Box(contentAlignment = Alignment.TopStart) {
            // When config.visible is false, neither the button nor the badge is drawn, whatever
            // the counter holds.
            if (config.visible) {
                // Button
                IconButton(
                    onClick = { onClick() },
                    modifier = Modifier
                        .size(buttonSize)
                        .clip(CircleShape)
                        .background(
                            config.backgroundColor.colorOrPalette(),
                            shape = CircleShape
                        )
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_bottom_sheet_toggle_icon),
                        contentDescription = null,
                        tint = config.foregroundColor.colorOrPalette()
                    )
                }

                // Counter badge
                if (counter.value > 0) {
                    // For example, a count of 7 takes CircleShape and a count of 33 takes
                    // OvalShape.
                    val shape = if (counter.value <= 9) CircleShape else OvalShape
                    Box(
                        modifier = Modifier
                            .clip(shape)
                            .background(
                                config.badgeBackgroundColor.colorOrPalette(),
                                shape = shape
                            )
                            .padding(horizontal = 6.5.dp, vertical = 0.dp)
                            .align(Alignment.TopStart),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = counter.value.toString(),
                            color = config.badgeForegroundColor.colorOrPalette(),
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.h3,
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview
private fun BottomSheetToggleButtonPreview() {
    val listButton = MultipleScanningMode().sheet.listButton
    // remember keeps the same state object across recompositions of the preview.
    val counter = remember {
        mutableStateOf(7)
    }
    BottomSheetToggleButton(
        config = listButton,
        counter = counter
    ) {}
}

@Composable
@Preview
private fun BottomSheetToggleButtonPreviewBigCount() {
    // A count of 33 exercises the two-digit OvalShape branch.
    val listButton = MultipleScanningMode().sheet.listButton
    val counter = remember {
        mutableStateOf(33)
    }
    BottomSheetToggleButton(
        config = listButton,
        counter = counter
    ) {}
}

/*
 * Renders an alert dialog card in Compose from a GalleroAlertDialog configuration: a centered
 * title and subtitle block on top and, below a thin divider, a row of two equal-width buttons.
 * GalleroAlert hands section lambdas to DialogSkeleton, which gives each section its sizing
 * modifier and decides whether the divider and button row are drawn at all. Two private
 * composables at the end render configurations taken from a new FindAndPickScanningMode on a white
 * background.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Past these line counts the title and subtitle are cut with an ellipsis, so a long message cannot
 * make the card grow without limit.
 */
private const val dialogSubtitleMaxLines = 5
private const val dialogTitleMaxLines = 2

private val dialogPadding = 16.dp
/**
 * Fixed height of the whole button row; the 16dp dialog padding is applied inside this height, not
 * added to it.
 */
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp
private val titleSubtitleSpacer = 6.dp
private val buttonSpacer = 8.dp
/**
 * The skeleton column is clipped to this shape, so the divider background and the button row stay
 * inside the rounded corners.
 */
private val roundedCornersShape =
    RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * discardClick is wired only to cancelButton and okClick only to okButton. Passing
 * canHideBottomZone as true lets DialogSkeleton drop the divider and button row when neither
 * button is visible.
 */
@Composable
fun GalleroAlert(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: GalleroAlertDialog,
    discardClick: () -> Unit,
    okClick: () -> Unit
) {
    // Only the two buttons' visibility is read here, to decide whether the bottom zone shows.
    DialogSkeleton(
        modifier = modifier,
        cancelButton = config.cancelButton,
        okButton = config.okButton,
        topContent = { TopSection(it, config) },
        bottomContent = { ButtonsSection(it, config, discardClick, okClick) },
        dividerColor = config.dividerColor,
        canHideBottomZone = true,
    )
}

@Composable
private fun ButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    discardClick: () -> Unit,
    okClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each button has weight 1f, so the two buttons split the width left after the 8dp spacer
        // equally.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = dialog.cancelButton,
            onClick = discardClick,
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = dialog.okButton,
            onClick = okClick,
        )
    }
}

@Composable
private fun TopSection(modifier: Modifier, dialog: GalleroAlertDialog) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Title and subtitle each depend only on their own visible flag, so either one can appear
        // alone.
        if (dialog.title.visible) {
            val style = LocalGalleroTheme.current.typography.subtitle2.withShadow(dialog.title)
            Text(
                text = dialog.title.textValue(),
                color = dialog.title.color.colorOrPalette(),
                style = style,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines
            )
        }

        // This spacer is drawn even when the title or subtitle is hidden, so a lone line still
        // gets a 6dp gap.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))

        if (dialog.subtitle.visible) {
            val style = LocalGalleroTheme.current.typography.body2.withShadow(dialog.subtitle)
            Text(
                text = dialog.subtitle.textValue(),
                color = dialog.subtitle.color.colorOrPalette(),
                style = style,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines
            )
        }
    }
}

@Composable
private fun DialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    okButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
    canHideBottomZone: Boolean = false
) {
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top section fills the width and gets 16dp padding on every side; its height comes
        // from its content.
        topContent(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding)
        )

        // When canHideBottomZone is false, the bottom zone is always shown. When it is true, one
        // visible button is enough. For example, a hidden cancel button and a visible ok button
        // still show the divider and row, while two hidden buttons remove both.
        if (!canHideBottomZone || cancelButton.visible || okButton.visible) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(dividerColor.colorOrPalette())
            )

            // Height is set before padding, so the 72dp includes the 16dp padding rather than
            // adding to it.
            bottomContent(Modifier.height(bottomZoneHeight).fillMaxWidth().padding(dialogPadding))
        }
    }
}

@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Uses partialScannedAlertDialog from a freshly built FindAndPickScanningMode, with click
        // handlers that do nothing.
        GalleroAlert(
            config = FindAndPickScanningMode().partialScannedAlertDialog,
            discardClick = {},
            okClick = {}
        )
    }
}

@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Same setup as the composable above, but with the confirmationAlertDialog configuration.
        GalleroAlert(
            config = FindAndPickScanningMode().confirmationAlertDialog,
            discardClick = {},
            okClick = {}
        )
    }
}

/*
 * Draws the barcode result card for single scanning in three states (loaded, loading and error)
 * with Jetpack Compose. Each internal entry point chooses its button configurations and divider
 * color, then passes two slot lambdas to BarcodeInfoDialogSkeleton. The skeleton clips the card,
 * draws the padded top slot, and then adds a 1dp divider and a fixed-height bottom slot. The
 * loaded and error states let the skeleton drop that bottom part when both button configs are
 * invisible, but the loading state always keeps it. The sizes come from private file-level
 * constants, and the previews build default configurations to show each state.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Shows a shimmer placeholder above a spinner while the barcode info is being fetched. The
 * skeleton reads only the visibility of the two button configs. Because the default
 * canHideBottomZone of false is used here, the spinner row is drawn whatever those flags are.
 */
@Composable
internal fun BarcodeInfoDialogLoading(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    useCase: SingleScanningMode,
) {
    // The button configs come from useCase's own mapping, while the loading message comes from
    // config, so the two parameters are read for different parts.
    BarcodeInfoDialogSkeleton(
        modifier,
        useCase.barcodeInfoMapping.errorState.cancelButton,
        useCase.barcodeInfoMapping.errorState.retryButton,
        topContent = { mod -> ProgressTop(mod) },
        bottomContent = { mod -> ProgressBottom(mod, config) },
        useCase.barcodeInfoMapping.dividerColor,
    )
}

/**
 * Error state: centered title and subtitle on top, and discard and retry buttons below. If both
 * errorState buttons are hidden, the divider and the button row are left out.
 */
@Composable
internal fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier,
        config.errorState.cancelButton,
        config.errorState.retryButton,
        topContent = { mod -> ErrorTop(mod, config) },
        bottomContent = { mod -> ErrorBottom(mod, config.errorState, discardClick, retryClick) },
        config.dividerColor,
        true
    )
}

/**
 * Loaded state for a scanned barcode. The cancel and submit configs of useCase decide both the
 * button row and whether it appears at all. With both buttons invisible, only the info row is
 * drawn.
 */
@Composable
internal fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier,
        useCase.cancelButton,
        useCase.submitButton,
        topContent = { mod -> TopBarcodeInfo(mod, useCase, data) },
        bottomContent = { mod -> BottomBarcodeInfo(mod, useCase, closeClick, submitClick) },
        useCase.dividerColor,
        true
    )
}

/**
 * The image slot is drawn only when barcodeImageVisible is set. The text column always follows and
 * takes the remaining width through weight(1F).
 */
@Composable
private fun TopBarcodeInfo(
    modifier: Modifier,
    mode: SingleScanningMode,
    data: BarcodeFormattedData,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        if (mode.barcodeImageVisible) {
            // "BARCODE_IMAGE" marks an image that is supplied as bitmap instead of a loadable source
            if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                // Coil loads the string (a URL, file path or similar). A translucent
                // palette-colored drawable fills the 70dp square until the image arrives.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(data.barcodeImage)
                        .placeholder(ColorDrawable(paletteColor { it.sbColorOnSurfaceVariant }.copy(alpha = .9f).toArgb()))
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Fit,
                )
            } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                // barcodeImageBitmap is an Android Bitmap here. It is wrapped as an ImageBitmap so
                // that the Compose Image can draw it.
                val bitmap = data.barcodeImageBitmap.asImageBitmap()
                Image(
                    bitmap = bitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // Used when the image string is null or empty, or when the marker is set but no
                // bitmap is attached. It keeps a plain palette-colored square so the text does not
                // shift left.
                Box(
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape)
                        .background(paletteColor { it.sbColorOnSurfaceVariant }, roundedCornersShape),
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
        }
        // When the image is shown, this adds to the 16dp spacer above, giving a 32dp gap (16 +
        // 16). When it is hidden, only this 16dp leading gap stays before the text.
        Spacer(modifier = Modifier.width(imageMargin))
        Column(
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is capped at 2 lines and the subtitle at 5, both with ellipsis. The 6dp
            // gap is added only together with a visible subtitle.
            if (mode.barcodeTitle.visible) {
                Text(
                    text = data.title,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(mode.barcodeTitle),
                    color = mode.barcodeTitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogTitleMaxLines,
                )
            }
            if (mode.barcodeSubtitle.visible) {
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))
                Text(
                    text = data.subtitle,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(mode.barcodeSubtitle),
                    color = mode.barcodeSubtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogSubtitleMaxLines,
                )
            }
        }
    }
}


@Composable
private fun BottomBarcodeInfo(
    modifier: Modifier,
    mode: SingleScanningMode,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    // Each button has weight 1f, so the two share the row width equally after the 8dp spacer. An
    // invisible button still keeps its half unless GalleroButton does otherwise.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.cancelButton,
            onClick = closeClick,
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        // The submit button gets the right-hand half. Its visibility flag is also one of the two
        // the skeleton checks to decide whether this row is drawn.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.submitButton,
            onClick = submitClick,
        )
    }
}

/**
 * Both texts are read from mapping.errorState through textValue(), centered and with the same line
 * caps as the loaded title and subtitle.
 */
@Composable
private fun ErrorTop(
    modifier: Modifier,
    mapping: BarcodeInfoMapping,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (mapping.errorState.title.visible) {
            Text(
                text = mapping.errorState.title.textValue(),
                style = LocalGalleroTheme.current.typography.subtitle2.withShadow(mapping.errorState.title),
                color = mapping.errorState.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
            )
        }
        // This 6dp spacer sits outside both visibility checks, so it stays even when the title or
        // subtitle is hidden.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))
        if (mapping.errorState.subtitle.visible) {
            Text(
                text = mapping.errorState.subtitle.textValue(),
                style = LocalGalleroTheme.current.typography.body2.withShadow(mapping.errorState.subtitle),
                color = mapping.errorState.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines,
            )
        }
    }
}

@Composable
private fun ErrorBottom(
    modifier: Modifier,
    state: BarcodeItemErrorState,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.cancelButton,
            onClick = discardClick,
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        // Same weighted 50/50 split as the loaded buttons. Only the retry button carries the
        // ic_retry icon.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.retryButton,
            iconPainter = painterResource(id = R.drawable.ic_retry),
            onClick = retryClick,
        )
    }
}

/**
 * Mirrors the TopBarcodeInfo layout with shimmering blocks, so the card keeps roughly the same
 * shape when the data arrives.
 */
@Composable
private fun ProgressTop(modifier: Modifier) {
    // ShimmerAnimation hands one brush to the content lambda. Every placeholder box paints with
    // it, so all the blocks share that brush.
    ShimmerAnimation(
        color = paletteColor { it.sbColorOnSurfaceVariant }
    ) { shimmerBrush ->
        Row(modifier = modifier, verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier
                    .size(imageSize)
                    .clip(roundedCornersShape)
                    .background(shimmerBrush),
            )
            Spacer(modifier = Modifier.width(imageMargin))
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush),
                )
                Spacer(modifier = Modifier.height(placeholderHeaderTextSpacer))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(placeholderHeaderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush),
                )
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.3f)
                        .height(placeholderTextHeight)
                        .clip(roundedCornersShape)
                        .background(shimmerBrush),
                )
            }
        }
    }
}

@Composable
private fun ProgressBottom(
    modifier: Modifier,
    mapping: BarcodeInfoMapping,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // The spinner is always drawn and always takes loadingMessage's color, even when the
        // message text itself is hidden.
        CircularProgressIndicator(
            modifier = Modifier
                .size(progressSize),
            color = mapping.loadingMessage.color.colorOrPalette(),
        )
        if (mapping.loadingMessage.visible) {
            Spacer(modifier = Modifier.width(progressPadding))
            // The loading text is limited to 2 lines, unlike the 5 allowed for subtitles.
            Text(
                text = mapping.loadingMessage.textValue(),
                style = LocalGalleroTheme.current.typography.body1.withShadow(mapping.loadingMessage),
                color = mapping.loadingMessage.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * Shared frame for all three states. The top slot gets full width with 16dp padding. The bottom
 * slot gets a fixed 72dp height with the same padding. The cancelButton and retryButton parameters
 * are used only for their visible flags.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    retryButton: ButtonConfiguration,
    topContent: @Composable ((Modifier) -> Unit),
    bottomContent: @Composable ((Modifier) -> Unit),
    dividerColor: GalleroColor,
    canHideBottomZone: Boolean = false,
) {
    // The modifier from the caller is clipped with the shared rounded shape, so children such as
    // the divider do not draw past the corners.
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        topContent(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding),
        )
        // Without any visible button the divider and bottom zone are left out
        if (canHideBottomZone && !cancelButton.visible && !retryButton.visible)
            // Column's content lambda is inline, so this return leaves BarcodeInfoDialogSkeleton
            // itself. Neither the divider nor bottomContent is then emitted.
            return
        // A 1dp full-width spacer with a background serves as the divider between the two zones.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(bottomZoneDividerHeight)
                .background(dividerColor.colorOrPalette()),
        )
        bottomContent(
            Modifier
                .height(bottomZoneHeight)
                .fillMaxWidth()
                .padding(dialogPadding)
        )
    }
}

/**
 * Sizes shared by the loaded, loading and error layouts. Changing one changes every state that
 * uses it.
 */
private val dialogPadding = 16.dp
private val imageSize = 70.dp
private val imageMargin = 16.dp
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp
private val placeholderHeaderTextHeight = 22.dp
private val placeholderHeaderTextSpacer = 4.dp
private val placeholderTextHeight = 16.dp
private val titleSubtitleSpacer = 6.dp
private val progressSize = 21.dp
private val progressPadding = 6.dp
private val buttonSpacer = 8.dp
/**
 * Line caps shared by the loaded and error title and subtitle texts.
 */
private const val dialogTitleMaxLines = 2
private const val dialogSubtitleMaxLines = 5

/**
 * Used for the card clip, the image and placeholder clips, and the shimmer blocks. Its radius
 * comes from the common UI constants.
 */
private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

@Preview
@Composable
private fun BarcodeInfoDialogLoadingPreview() {
    // Wraps the preview in a white box so the clipped card shows against a plain background.
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Reads the mapping from a default BarcodeScannerConfiguration, whose useCase is cast to
        // SingleScanningMode, but passes a separately created SingleScanningMode for the button
        // configs.
        BarcodeInfoDialogLoading(
            config = (BarcodeScannerConfiguration().useCase as SingleScanningMode).barcodeInfoMapping,
            useCase = SingleScanningMode(),
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreview() {
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        BarcodeInfoDialog(
            useCase = SingleScanningMode(),
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogErrorPreview() {
    // The cast assumes the default useCase is a SingleScanningMode. If it were another type, the
    // preview would throw ClassCastException.
    val config = BarcodeScannerConfiguration()
    Box(modifier = Modifier.background(color = Color.White), contentAlignment = Alignment.TopStart) {
        BarcodeInfoDialogError(
            config = (config.useCase as SingleScanningMode).barcodeInfoMapping,
            discardClick = {},
            retryClick = {},
        )
    }
}

@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(color = Color.White), contentAlignment = Alignment.TopStart) {
        // A fresh mode is created on each composition, and its button flags are changed before it
        // is passed in. With one visible button the skeleton still draws the bottom zone, but only
        // one half shows a button.
        val mode = SingleScanningMode()
        mode.submitButton.visible = true
        mode.cancelButton.visible = false
        BarcodeInfoDialog(
            useCase = mode,
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}


@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(color = Color.White), contentAlignment = Alignment.TopStart) {
        // Both flags are false, which takes the skeleton's early return, so only the info row is
        // drawn.
        val mode = SingleScanningMode()
        mode.submitButton.visible = false
        mode.cancelButton.visible = false
        BarcodeInfoDialog(
            useCase = mode,
            data = barcodeFormattedData,
            closeClick = {},
            submitClick = {},
        )
    }
}

/**
 * barcodeImage is a remote address, so TopBarcodeInfo takes the AsyncImage branch. The trailing
 * positional null fills the fifth constructor parameter.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    uuid = "uid",
    title = "Very important barcode",
    subtitle = "Some not very long barcode text",
    barcodeImage = "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    null,
)

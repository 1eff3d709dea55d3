/*
 * Renders the AR overlay pieces drawn over tracked barcodes: an item card with optional image,
 * title, subtitle and chevron, a shimmering placeholder with the same layout, and circular badges.
 * Both card views take a BarcodeItemConfiguration and use isSelected to choose between the
 * selected and deselected title, subtitle and background styles. Both derive image size, corner
 * radii and spacing the same way from those styles. Each badge positions itself with a custom
 * layout that offsets it by the bounds of a Path, instead of relying on its parent's arrangement.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BadgeStyle
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Used when the title and subtitle are both visible or both hidden, so the image roughly matches
 * the height of the text block.
 */
private val imageSizeBig = 42.dp

/**
 * Used when exactly one text line is visible, keeping the image close to the height of a single
 * line.
 */
private val imageSizeSmall = 24.dp

/**
 * The chevron width is also subtracted from the text column's maximum width, so the chevron is
 * never pushed out of the 232dp card.
 */
private val chevronSize = 24.dp
/**
 * Inner padding on all four sides of the card; the text column width budget subtracts it twice,
 * once per side.
 */
private val itemPadding = 8.dp
private val spacer = 8.dp

/**
 * Builds one card from formatted barcode data. isSelected decides which title, subtitle and
 * background style each value below reads, so toggling selection restyles the card without
 * changing its structure.
 */
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    isSelected: Boolean,
) = with(config) {
    val bottomInfo = if (isSelected) subtitleSelected else subtitleDeselected
    val topInfo = if (isSelected) titleSelected else titleDeselected
    // Remembered and keyed on the two visibility flags. Title shown and subtitle hidden gives true
    // xor false, which is true, so the image is 24dp. Both shown or both hidden gives false, so
    // the image is 42dp.
    val imageSize = remember(bottomInfo.visible, topInfo.visible) {
        if (bottomInfo.visible xor topInfo.visible) imageSizeSmall else imageSizeBig
    }

    val itemBgColor = if (isSelected) backgroundSelected.fillColor.colorOrPalette() else backgroundDeselected.fillColor.colorOrPalette()
    val itemStrokeColor = if (isSelected) backgroundSelected.strokeColor.colorOrPalette() else backgroundDeselected.strokeColor.colorOrPalette()
    // The configured widths are Doubles and are converted to dp here; a width of 0.0 still passes
    // through to border().
    val itemStrokeWidth = (if (isSelected) backgroundSelected.strokeWidth.toFloat().dp else backgroundDeselected.strokeWidth.toFloat().dp)
    val cornerRadius = if (isSelected) backgroundSelected.cornerRadius else backgroundDeselected.cornerRadius
    val itemShape = RoundedCornerShape(cornerRadius.toFloat().dp)

    // The image corners are 2 less than the card corners, floored at 0. A radius of 10 gives 8,
    // and a radius of 1 or 0 gives 0, so the result never goes negative.
    val imageShape = remember(cornerRadius) {
        val imageCornerRadius = (cornerRadius - 2).coerceAtLeast(0.0).toFloat()
        RoundedCornerShape(imageCornerRadius.dp)
    }

    // Modifier order matters here. The shadow comes first with clip = false so it can spread
    // outside the card. Background and border use the same shape and are drawn before clip.
    // Padding comes last so the content is inset 8dp inside the border. Width is capped at 232dp
    // and shrinks to fit the content below that.
    Row(
        modifier = modifier
            .shadow(elevation = 8.dp, shape = itemShape, clip = false)
            .sizeIn(maxWidth = 232.dp)
            .wrapContentWidth()
            .background(itemBgColor, itemShape)
            .border(itemStrokeWidth, itemStrokeColor, itemShape)
            .clip(itemShape)
            .padding(itemPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // image
        if (imageVisible) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                if (imageVisible) {
                    // Branches are tried in order. Any non-null, non-empty string except the
                    // literal marker is loaded by Coil as image data. The marker together with a
                    // bitmap draws that bitmap directly. Every other case shows an empty box of
                    // the same size: null, empty, or the marker without a bitmap.
                    when {
                        // image is set
                        barcodeFormattedData.barcodeImage.isNullOrEmpty().not() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" -> {
                            val context = LocalContext.current
                            // The surface color is converted to an ARGB Int because Coil takes an
                            // Android Drawable, and it is shown until the image loads.
                            val placeholderColor = paletteColor { it.sbColorSurfaceLow }.toArgb()
                            val placeholderDrawable = ColorDrawable(placeholderColor)
                            val request = ImageRequest.Builder(context)
                                .data(barcodeFormattedData.barcodeImage)
                                .placeholder(placeholderDrawable)
                                .build()
                            // Fit keeps the whole image inside the square, letterboxing non-square
                            // images. The clip applies the reduced corner radius.
                            AsyncImage(
                                model = request,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape),
                                contentScale = ContentScale.Fit
                            )
                        }
                        // barcode image feature is used, transmit barcode bitmap and display it
                        barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null -> {
                            // Reached only when the marker is set and the bitmap is non-null, and
                            // the when condition has already checked that.
                            val bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap()
                            Image(
                                bitmap = bitmap,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape),
                                contentScale = ContentScale.Fit
                            )
                        }
                        // nothing is set
                        else -> {
                            // Keeps the same size and shape as a loaded image, so the text does
                            // not shift when there is no picture.
                            Box(
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(imageShape)
                                    .background(paletteColor { it.sbColorSurfaceLow }, imageShape)
                            )
                        }
                    }
                    // The gap is only added when text follows. An image-only card then has no
                    // trailing space before its right padding.
                    if ((bottomInfo.visible or topInfo.visible)) {
                        Spacer(modifier = Modifier.width(spacer))
                    }
                }
            }
        }
        // title
        Column(
            modifier = Modifier
                .sizeIn(
                    maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The text column is capped at 232 minus 16 padding, the image size, 24 for the
            // chevron and 8 for the spacer. A 42dp image leaves 142dp and a 24dp image leaves
            // 160dp. The cap subtracts imageSize whether or not the image is shown. Each line
            // ellipsizes after one line of text.
            if (topInfo.visible) {
                Text(
                    text = barcodeFormattedData.title,
                    color = topInfo.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(topInfo)
                )
            }
            if (bottomInfo.visible) {
                // The 4dp gap is only added when a title sits above the subtitle.
                if (topInfo.visible) Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = barcodeFormattedData.subtitle,
                    color = bottomInfo.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(bottomInfo)
                )
            }
        }
        // The chevron appears whenever any text line is shown, and it always takes the title
        // color, even if only the subtitle is visible.
        if (topInfo.visible or bottomInfo.visible) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = topInfo.color.colorOrPalette(),
            )
        }
    }
}

/**
 * Shows the card's loading state without data. It uses the same style selection, image sizing and
 * text visibility as ArTrackingBarcodeView, but draws shimmering blocks in place of the image and
 * text.
 */
@Composable
fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    isSelected: Boolean,
) = with(config) {
    val bottomInfo = if (isSelected) subtitleSelected else subtitleDeselected
    val topInfo = if (isSelected) titleSelected else titleDeselected
    val imageSize = remember(bottomInfo.visible, topInfo.visible) {
        if (bottomInfo.visible xor topInfo.visible) imageSizeSmall else imageSizeBig
    }
    // Keyed only on subtitleSelected, whatever isSelected is. The title block is 22dp tall when
    // the selected subtitle is visible and 24dp otherwise.
    val titleHeight = remember(config.subtitleSelected.visible) {
        (if (config.subtitleSelected.visible) 22 else 24).dp
    }

    val itemBgColor = if (isSelected) backgroundSelected.fillColor.colorOrPalette() else backgroundDeselected.fillColor.colorOrPalette()
    val cornerRadius = if (isSelected) backgroundSelected.cornerRadius else backgroundDeselected.cornerRadius
    val itemShape = remember(cornerRadius) { RoundedCornerShape(cornerRadius.toFloat().dp) }
    val itemStrokeColor = if (isSelected) backgroundSelected.strokeColor.colorOrPalette() else backgroundDeselected.strokeColor.colorOrPalette()
    val itemStrokeWidth = (if (isSelected) backgroundSelected.strokeWidth.toFloat().dp else backgroundDeselected.strokeWidth.toFloat().dp)

    // Every placeholder block uses the same rule as the real card's image: the card radius minus
    // 2, floored at 0.
    val innerCornerRadius = (cornerRadius - 2).coerceAtLeast(0.0).toFloat().dp
    // The shimmer passes a brush into the content lambda, and every placeholder block paints with
    // it, so all blocks animate in step. Unlike the real card, this Row has no 232dp width cap.
    ShimmerAnimation(
        color = paletteColor { it.sbColorOnSurfaceVariant },
    ) { shimmerBrush ->
        Row(
            modifier = modifier
                .shadow(elevation = 8.dp, shape = itemShape, clip = false)
                .background(itemBgColor, itemShape)
                .border(itemStrokeWidth, itemStrokeColor, itemShape)
                .clip(itemShape)
                .padding(itemPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // image
            if (imageVisible) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Stands in for the image at the same size the real card would use for the
                    // current text visibility.
                    PlaceholderObject(
                        modifier = Modifier
                            .size(imageSize),
                        brush = shimmerBrush,
                        cornerRadius = innerCornerRadius
                    )
                    if ((bottomInfo.visible or topInfo.visible)) {
                        Spacer(modifier = Modifier.width(spacer))
                    }
                }
            }
            // title
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (topInfo.visible) {
                    // A fixed 160dp width approximates a title line. The real title width comes
                    // from its text.
                    PlaceholderObject(
                        modifier = Modifier
                            .height(titleHeight)
                            .width(160.dp),
                        brush = shimmerBrush,
                        cornerRadius = innerCornerRadius
                    )
                }
                if (bottomInfo.visible) {
                    if (topInfo.visible) Spacer(modifier = Modifier.height(4.dp))
                    // A shorter 60dp by 16dp block stands in for the subtitle line.
                    PlaceholderObject(
                        modifier = Modifier
                            .height(16.dp)
                            .width(60.dp),
                        brush = shimmerBrush,
                        cornerRadius = innerCornerRadius
                    )
                }
            }
            // Matches the real card, so the placeholder and the loaded card keep the same trailing
            // chevron.
            if (topInfo.visible || bottomInfo.visible) {
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(chevronSize),
                    tint = topInfo.color.colorOrPalette(),
                )
            }
        }
    }
}

/**
 * A shape filled with the given brush. Clip and background share the shape, so the brush never
 * paints outside the rounded corners.
 */
@Composable
private fun PlaceholderObject(
    modifier: Modifier = Modifier,
    brush: Brush,
    cornerRadius: Dp = 4.dp,
) {
    val shape = RoundedCornerShape(cornerRadius)

    Box(
        modifier = modifier
            .clip(shape)
            .background(brush, shape)
    )
}

/**
 * Previews the selected style with an image URL and both text lines.
 */
@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    // show full
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/uploads/product-mockup.jpg"
        ),
        isSelected = true
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPreviewFull() {
    // show full
    ArTrackingBarcodeView(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/uploads/product-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPreviewNoImage() {
    // A freshly constructed mode supplies the config, which is then changed in place before
    // rendering.
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        imageVisible = false
    }
    // show no image with all text data
    ArTrackingBarcodeView(
        config = config,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/uploads/product-mockup.jpg"
        ),
        isSelected = false
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        // This preview renders the deselected state, which reads subtitleDeselected. Only the
        // placeholder's title height reads this flag.
        subtitleSelected.visible = false
    }
    ArTrackingBarcodeView(
        config = config,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/uploads/product-mockup.jpg"
        ),
        isSelected = false
    )
}


@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        imageVisible = true
        // A corner radius of 0 also makes the image corners 0 after the floor. With all text
        // hidden, the xor is false, so the image is 42dp and there is no spacer and no chevron.
        backgroundDeselected.cornerRadius = 0.0
        titleDeselected.visible = false
        subtitleDeselected.visible = false
        titleSelected.visible = false
        subtitleSelected.visible = false
    }
    // show only the image without text
    ArTrackingBarcodeView(
        config = config,
        barcodeFormattedData = BarcodeFormattedData(
            uuid = "uid",
            "Title",
            subtitle = "Subtitle",
            barcodeImage = "https://media.example/uploads/product-mockup.jpg"
        ),
        isSelected = false
    )
}

/**
 * Placeholder preview in the selected style.
 */
@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    // show full
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = true
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    // show full
    ArTrackingBarcodeViewPlaceholder(
        config = SingleScanningMode().arOverlay.barcodeItemConfiguration,
        isSelected = false
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        imageVisible = false
    }
    // show no image with all text data
    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        // Because titleHeight reads subtitleSelected, this makes the placeholder title block 24dp
        // instead of 22dp.
        subtitleSelected.visible = false
    }
    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false
    )
}

@Preview(backgroundColor = 0xFFFFFFFF)
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    val sm = SingleScanningMode()
    val config = sm.arOverlay.barcodeItemConfiguration
    with(config) {
        // With all text hidden, only the 42dp image block is drawn, with no spacer and no chevron.
        imageVisible = true
        titleDeselected.visible = false
        subtitleDeselected.visible = false
        titleSelected.visible = false
        subtitleSelected.visible = false
    }
    // show only the image without text
    ArTrackingBarcodeViewPlaceholder(
        config = config,
        isSelected = false
    )
}

/**
 * A 40dp circular counter shown over a barcode. It displays "x" followed by data.count. The fill
 * color comes from badge, the text color comes from counterBadge, and a click passes barcodeItem
 * back to onBarcodeItemClicked.
 */
@Composable
fun ArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    onBarcodeItemClicked: (BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    data: BarcodeFormattedData,
    counterBadge: BadgeStyle,
) {
    // A border is created only when the stroke width is positive and the stroke color is not
    // transparent. Otherwise the Surface gets null and draws no border.
    val border = if (badge.background.strokeWidth > 0.0 && badge.background.strokeColor.isTransparent().not()) {
        BorderStroke(
            badge.background.strokeWidth.toFloat().dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else {
        null
    }
    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The bounds are recomputed from the path on every layout pass. The reported size
                // stays the measured size, so the parent reserves only 40dp, while placeRelative
                // shifts the content by an offset taken from the path bounds relative to the
                // badge's own slot.
                val rect = path.getBounds()
                // center horizontally on the rectangle; stacked badges sit above its center
                val width = placeable.width
                val height = placeable.height
                // Integer halving of the width. For example, at density 2 the 40dp badge is 80px.
                // With a bounds center at (200, 110), x is 200 − 40 = 160.
                val x: Int = (rect.center.x - width / 2).toInt()
                // In the stacked position the badge's bottom edge sits 8dp above the bounds
                // center. Using the same numbers, y is 110 − 80 − 16 = 14. Otherwise the badge is
                // centered vertically, so y is 110 − 40 = 70.
                val y: Int =
                    (
                        if (overlayPosition == BarcodeItemInfoPosition.STACKED) rect.center.y - height - 8.dp.toPx() else rect.center.y - (height / 2)
                        ).toInt()
                layout(width, height) {
                    placeable.placeRelative(x, y)
                }
            }
            .clickable(onClick = { onBarcodeItemClicked(barcodeItem) }),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The text is limited to one line. Large counts have to fit inside the fixed 40dp
            // circle.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "x" + data.count,
                color = counterBadge.foregroundColor.colorOrPalette(),
                maxLines = 1,
            )
        }
    }
}

/**
 * A 48dp circular badge showing an icon and centered on the path bounds. Unlike the counter badge,
 * it draws a border whenever the stroke width is positive, whatever the stroke color.
 */
@Composable
fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    onClicked: () -> Unit = { /* do nothing */ },
) {
    val border = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            badge.background.strokeWidth.toFloat().dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else {
        null
    }

    // Remembered so the ripple keeps the same interaction source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The size is fixed at 48dp, and the icon sits centered inside the circle.
    Surface(
        modifier = Modifier
            .size(48.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val rect = path.getBounds()
                // place item in the center of the rectangle
                val width = placeable.width
                val height = placeable.height
                // Centered on both axes. Halving the width and height uses integer division, so
                // odd pixel sizes shift by up to half a pixel.
                val x: Int = (rect.center.x - width / 2).toInt()
                val y: Int = (rect.center.y - height / 2).toInt()
                layout(width, height) {
                    placeable.placeRelative(x, y)
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = true,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                modifier = Modifier,
                painter = icon,
                contentDescription = ""
            )
        }
    }
}

/**
 * A circular badge showing the scanned count against the expected count, such as "5/10", centered
 * on the path bounds. It grows past its minimum size if the text needs more room.
 */
@Composable
fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    count: Int,
    expectedCount: Int,
    onClicked: () -> Unit = { /* do nothing */ },
) {
    // Same border rule as the state badge: only the width is checked, not the color.
    val border = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            badge.background.strokeWidth.toFloat().dp,
            badge.background.strokeColor.colorOrPalette()
        )
    } else {
        null
    }

    val padding = 2.dp
    val badgeSize = 48.dp
    // Added to the 48dp minimum, so a 2.0 stroke gives a 50dp minimum and the border does not eat
    // into the circle's interior.
    val borderWidth = badge.background.strokeWidth.toFloat().dp
    val interactionSource = remember { MutableInteractionSource() }

    // wrapContentSize lets the content set the size, while sizeIn enforces the minimum, so short
    // text still gives a full circle.
    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = badgeSize + borderWidth, minHeight = badgeSize + borderWidth)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The path bounds are measured after the badge's final size is known, so centering
                // uses the grown width. For example, a 120px-wide badge with a bounds center x of
                // 200 is placed at x 140.
                val bounds = path.getBounds()
                // place item in the center of the rectangle
                val width = placeable.width
                val height = placeable.height
                val x: Int = (bounds.center.x - width / 2).toInt()
                val y: Int = (bounds.center.y - height / 2).toInt()
                layout(width, height) {
                    placeable.placeRelative(x, y)
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = true,
                onClick = onClicked
            ),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = border,
    ) {
        // The 2dp padding keeps the text off the circular edge when the badge grows to fit longer
        // counts.
        Box(
            contentAlignment = Alignment.Center, modifier = Modifier.padding(padding)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = "$count/$expectedCount",
                color = badge.foregroundColor.colorOrPalette(),
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle2
            )
        }
    }
}

/**
 * All three badges use the same path, so each one is offset by the same bounds from its own slot
 * in the Column.
 */
@Preview
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    val sm = FindAndPickScanningMode()
    val bi = sm.arOverlay

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The path is built only from moveTo calls, one after another.
        val path = Path().apply {
            moveTo(200F, 0F)
            moveTo(200F, 220F)
            moveTo(200F, 0F)
        }
        FindAndPickArOverlayStateBadge(
            badge = bi.badge.rejected,
            path = path,
            icon = painterResource(R.drawable.baseline_close_24)
        )

        FindAndPickArOverlayStateBadge(
            badge = bi.badge.completed,
            path = path,
            icon = painterResource(id = R.drawable.ic_retry)
        )

        // Renders "5/10" with the partially scanned style.
        FindAndPickArOverlayCounterBadge(
            badge = bi.badge.partiallyScanned,
            path = path,
            count = 5,
            expectedCount = 10
        )
    }
}

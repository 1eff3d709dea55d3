/*
 * Renders the rows of a scanned-barcode list: a filled cell with image, title, subtitle and count,
 * a minus/count/plus stepper, and a shimmering placeholder cell for rows whose data is not ready.
 * BarcodeListCell reads visibility, colors and text styles from SheetContent, chooses one of three
 * image branches from the item data, and hands the stepper to BarcodeListItemCounter. The stepper
 * holds no state of its own: it shows the count it is given and reports taps by passing the item's
 * uuid to the plus, minus and count callbacks, so the caller must update the count and recompose.
 * The placeholder reuses the same minimum heights and image sizes as the real cell. The previews
 * at the end build a configuration in MultipleScanningMode and render each component in several
 * states.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.components.GalleroPreviews
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Draws one item row. showCounter and manualCountChangeEnabled are independent, so a row can show
 * the trailing "xN" label, the stepper, both or neither. All three callbacks are forwarded
 * untouched and receive the item's uuid, never the new count.
 */
@Composable
fun BarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {

    // Minimum height only, so content may grow taller. It equals the 16dp top and bottom padding
    // plus the image size chosen below: 32 + 82 = 114 with the stepper, 32 + 42 = 74 without it.
    val cellHeight = if (manualCountChangeEnabled) 114.dp else  74.dp

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = cellHeight),
        color = config.sheetColor.colorOrPalette()
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Needed by Coil's ImageRequest.Builder below. It must be read here, inside
            // composition, because composition locals cannot be read from a plain function.
            val context = LocalContext.current

            // Reused as the height of the trailing count box, so the "xN" label lines up with the
            // bottom edge of the image.
            val barcodeListCellImageSize = if (manualCountChangeEnabled) 82.dp else 42.dp

            // When images are hidden the 16dp spacer is skipped as well, so the text column starts
            // right at the row padding.
            if (config.barcodeItemImageVisible) {
                // "BARCODE_IMAGE" marks an image that is supplied as a bitmap instead of a loadable source
                if (barcodeFormattedData.barcodeImage != null &&
                    barcodeFormattedData.barcodeImage.isNotEmpty() &&
                    barcodeFormattedData.barcodeImage != "BARCODE_IMAGE"
                ) {
                    // Loads any non-empty source other than the marker through Coil. The
                    // outline-colored placeholder fills the same rounded square while the request
                    // is pending, so the text column does not shift once the image arrives.
                    AsyncImage(
                        model = ImageRequest.Builder(context = context)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { it.sbColorOutline }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(barcodeListCellImageSize)
                            .clip(shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else if (barcodeFormattedData.barcodeImage != null &&
                    barcodeFormattedData.barcodeImage.isNotEmpty() &&
                    barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" &&
                    barcodeFormattedData.barcodeImageBitmap != null
                ) {
                    // Taken only when the marker string is set and a bitmap is attached. The
                    // bitmap is wrapped for Compose and drawn at the same size and corner radius
                    // as the loaded image.
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(barcodeListCellImageSize)
                            .clip(shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // Fallback for a null or empty source, or for the marker without a bitmap: an
                    // outline-colored square of the same size that keeps the row layout unchanged.
                    Box(
                        modifier = Modifier
                            .size(barcodeListCellImageSize)
                            .clip(shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(paletteColor { it.sbColorOutline }, RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }


            // weight(1f) gives the text column all width left after the image and the trailing
            // count box. Long titles therefore ellipsize instead of pushing the "xN" label out of
            // the row.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and its 4dp gap appear together, so hiding the title leaves no empty space
                // above the subtitle.
                if (config.barcodeItemTitle.visible) {
                    Text(
                        text = barcodeFormattedData.title,
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalGalleroTheme.current.typography.body1.withShadow(
                            galleroTextStyle = config.barcodeItemTitle
                        )
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                }

                // Uses the smaller caption2 style and the subtitle's own color and shadow
                // settings, clipped to one line like the title.
                if (config.barcodeItemSubtitle.visible) {
                    Text(
                        text = barcodeFormattedData.subtitle,
                        color = config.barcodeItemSubtitle.color.colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = LocalGalleroTheme.current.typography.caption2.withShadow(
                            galleroTextStyle = config.barcodeItemSubtitle
                        )
                    )
                }

                // requestedCount is not passed, so the stepper uses its Int.MAX_VALUE default:
                // minus is disabled at a count of 1, and plus stays enabled for any realistic
                // count.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.height(6.dp))
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick,
                    )
                }
            }

            // Count shown as text only, for example count 99 gives "x99". It borrows the title's
            // color and shadow, and it sits bottom-aligned in a box as tall as the image.
            if (showCounter) {
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 6.dp)
                        .height(barcodeListCellImageSize),
                    contentAlignment = Alignment.BottomCenter
                ) {
                    Text(
                        text = "x${barcodeFormattedData.count}",
                        color = config.barcodeItemTitle.color.colorOrPalette(),
                        maxLines = 1,
                        style = LocalGalleroTheme.current.typography.subtitle2.withShadow(
                            galleroTextStyle = config.barcodeItemTitle
                        )
                    )
                }
            }
        }
    }
}

/**
 * Bordered stepper laid out as minus, count and plus with 1dp dividers between them.
 * requestedCount is a target ceiling; the Int.MAX_VALUE default means there is no target and
 * changes how low minus may go.
 */
@Composable
fun BarcodeListItemCounter(
    modifier: Modifier = Modifier,
    manualCountChangeColor: GalleroColor,
    manualCountOutlineColor: GalleroColor,
    count: Int,
    requestedCount: Int = Int.MAX_VALUE,
    uuid: String,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit
) {
    // IntrinsicSize.Min fixes the row height to its tallest child, the 40dp buttons, so the
    // fillMaxHeight dividers and count cell stretch to that height instead of the incoming
    // constraints.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .border(1.dp, manualCountOutlineColor.colorOrPalette(), RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val buttonColor = manualCountChangeColor.colorOrPalette()

        // Without a requested count the counter cannot be decreased below 1
        val isMinusEnabled = if (requestedCount != Int.MAX_VALUE) { count > 0 } else { count > 1 }
        // Example: with requestedCount 5, count 1 leaves minus enabled and count 0 disables it;
        // with no requested count, count 1 already disables it. The 0.3 alpha dims the button
        // because the icon tint stays the same when it is disabled.
        IconButton(
            onClick = { onMinusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if(isMinusEnabled) 1f else 0.3f),
            enabled = isMinusEnabled
        ) {
            Icon(
                painter = painterResource(R.drawable.baseline_remove_24),
                contentDescription = null,
                tint = buttonColor
            )
        }

        // Spans the row's intrinsic height set above; it shares the outline color with the border.
        Divider(
            modifier = Modifier.width(1.dp).fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )

        // The minimum size keeps a one-digit count as wide as the buttons, and the 8dp text
        // padding widens the cell for longer counts. A tap only reports the uuid, so the caller
        // decides what editing the count means.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .defaultMinSize(minWidth = 40.dp, minHeight = 40.dp)
                .clickable {
                    onCountClick(uuid)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = count.toString(),
                color = buttonColor,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = LocalGalleroTheme.current.typography.subtitle1
            )
        }

        Divider(
            modifier = Modifier.width(1.dp).fillMaxHeight(),
            color = manualCountOutlineColor.colorOrPalette()
        )

        // Enabled while count < requestedCount. For example, with requestedCount 5, count 5
        // disables plus and count 3 enables it; with the default, plus is disabled only at
        // Int.MAX_VALUE.
        IconButton(
            onClick = { onPlusClick(uuid) },
            modifier = Modifier
                .size(40.dp)
                .alpha(if (count < requestedCount) 1f else 0.3f),
            enabled = count < requestedCount
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                tint = buttonColor
            )
        }
    }
}

@Composable
fun PlaceholderBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean
) {
    val cellHeight = if (manualCountChangeEnabled) 114.dp else  74.dp

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = cellHeight),
        color = config.sheetColor.colorOrPalette()
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val barcodeListCellImageSize = if (manualCountChangeEnabled) 82.dp else 42.dp

            if (config.barcodeItemImageVisible) {
                // ShimmerAnimation passes its animated color into the content lambda, and the
                // lambda's it is used as the fill. Each shimmering block therefore has to paint
                // its background from that parameter.
                ShimmerAnimation(
                    color = paletteColor { it.sbColorOnSurfaceVariant }
                ) {
                    Box(
                        modifier = Modifier
                            .size(barcodeListCellImageSize)
                            .clip(shape = RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(it, RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }

            // Without the stepper the text column needs at least 40dp. With it there is no
            // minimum, because the bars and the 40dp stepper bar set the height: 20 + 20 + 6 + 40
            // = 86dp when title and subtitle are both visible.
            val barcodeListCellTextHeight = if (manualCountChangeEnabled) 0.dp else 40.dp
            ShimmerAnimation(
                color = paletteColor { it.sbColorOnSurfaceVariant }
            ) {
                // SpaceBetween spreads the bars over any extra height, so a lone 20dp bar inside
                // the 40dp minimum sits at the top.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .defaultMinSize(minHeight = barcodeListCellTextHeight),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Fixed 250dp title bar; on narrower screens the row constraints clamp it.
                    if (config.barcodeItemTitle.visible) {
                        Box(
                            modifier = Modifier
                                .width(250.dp)
                                .height(20.dp)
                                .background(it, RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        )
                    }

                    // The 8dp gap appears only without the stepper, where the two bars are spaced
                    // over the taller 40dp minimum.
                    if (config.barcodeItemTitle.visible && !manualCountChangeEnabled) {
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    if (config.barcodeItemSubtitle.visible) {
                        Box(
                            modifier = Modifier
                                .width(90.dp)
                                .height(20.dp)
                                .background(it, RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        )
                    }

                    // Mirrors the real cell: a 6dp gap, then a bar that is as tall as the 40dp
                    // stepper buttons.
                    if (manualCountChangeEnabled){
                        Spacer(modifier = Modifier.height(6.dp))

                        Box(
                            modifier = Modifier
                                .width(168.dp)
                                .height(40.dp)
                                .background(it, RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                        )
                    }
                }
            }
        }
    }
}


/**
 * Every preview builds its own configuration, so changes made here do not reach other previews.
 */
@GalleroPreviews
@Composable
private fun barcodeListCellManualPreview() {
    // remember keeps the same configuration object across recompositions of the preview. The cast
    // below holds only because useCase is set to a MultipleScanningMode here.
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = true
            }
        }
    }

    // With count 1 and the default requestedCount, this preview shows the minus button disabled
    // next to an "x1" label.
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        showCounter = true,
        manualCountChangeEnabled = true,
        manualCountChangeColor = GalleroColor(color = Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            "QRCode",
            " ",
            count = 1
        ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {}
    )
}

@GalleroPreviews
@Composable
private fun barcodeListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    // The stepper is off, so the row uses the 74dp minimum with a 42dp image, and no trailing
    // label appears because showCounter is false.
    BarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        showCounter = false,
        manualCountChangeEnabled = false,
        manualCountChangeColor = GalleroColor(color = Color.Red),
        barcodeFormattedData = BarcodeFormattedData(
            "",
            "http://www.dpp.cz v=11&q=tBNQnv=dfsd5436fc...",
            "QRCode",
            " ",
            count = 99
        ),
        onPlusClick = {},
        onMinusClick = {},
        onCountClick = {}
    )
}

@GalleroPreviews
@Composable
private fun barcodePlaceholderListCellManualPreview() {
    // The layout follows the manualCountChangeEnabled argument rather than the flag in the
    // configuration. With the title hidden, the subtitle bar appears alone above the stepper bar.
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
                sheetContent.barcodeItemTitle.visible = false
            }
        }
    }

    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        manualCountChangeEnabled = true
    )
}

@GalleroPreviews
@Composable
private fun barcodePlaceholderListCellNotManualPreview() {
    val config = remember {
        BarcodeScannerConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheetContent.manualCountChangeEnabled = false
            }
        }
    }

    // Default title and subtitle visibility without the stepper: the image square, then two bars
    // separated by 8dp.
    PlaceholderBarcodeListCell(
        config = (config.useCase as MultipleScanningMode).sheetContent,
        manualCountChangeEnabled = false
    )
}

/**
 * Requested count 5 through four counts: 3 and 1 enable both buttons, 0 disables minus, and 5
 * disables plus.
 */
@GalleroPreviews
@Composable
private fun barcodeListCellCounterPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            requestedCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            requestedCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 0,
            requestedCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            requestedCount = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
    }
}

/**
 * No requested count: counts 3 and 5 enable both buttons, while 1 disables minus, since the floor
 * is 1 when requestedCount keeps its default.
 */
@GalleroPreviews
@Composable
private fun barcodeListCellCounterUnrequestedPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 3,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 1,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )

        Spacer(modifier = Modifier.height(16.dp))

        BarcodeListItemCounter(
            modifier = Modifier.wrapContentSize(),
            manualCountChangeColor = GalleroColor(color = Color.Red),
            manualCountOutlineColor = GalleroColor("#DDDDDD"),
            count = 5,
            uuid = "uuid-1234",
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {}
        )
    }
}

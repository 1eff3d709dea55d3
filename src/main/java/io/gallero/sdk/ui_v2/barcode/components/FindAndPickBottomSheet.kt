/*
 * Builds a Compose bottom sheet for find-and-pick scanning. The sheet has a header with clear-all
 * and submit buttons on either side of a formatted count title, then a divider, then either an
 * empty view or a scrollable list of scanned barcodes. The entry composable reads the State
 * holders it is given, so a change to the items, count, requested count or submit flag recomposes
 * the sheet. Every user action leaves through callbacks, and item actions carry the item's uuid.
 * The list remembers only its scroll position and its last first-item uuid.
 * FindAndPickBarcodeListCell draws one item on its own, with a status bar, a thumbnail, texts and
 * an optional counter.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Only chooses what to show and passes values on; it keeps no item data. Reading items.value here
 * means any new list swaps between the empty view and the list on recomposition.
 */
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    submitButtonEnabled: State<Boolean>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BottomSheetRow()

        // count and requestedCount are unwrapped here, but submitButtonEnabled is passed as State,
        // so SheetHeader reads that one itself.
        SheetHeader(
            content = config.sheetContent,
            submitButtonEnabled = submitButtonEnabled,
            count = count.value,
            requestedCount = requestedCount.value,
            onResetClick = onResetClick,
            onSubmitClick = onSubmitClick,
        )

        // A 1dp full-width line in the configured divider color, separating the header from the
        // content below.
        Spacer(
            Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )

        // An empty list shows the empty view, whose action is onStartScanning. As soon as one item
        // arrives, the list replaces it.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(Modifier, config.sheetContent, onStartScanning)
        } else {
            // onItemReset is passed on as onItemDelete, so item deletions reach the caller through
            // the reset callback.
            BarcodeList(
                mode = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                color = config.sheetContent.manualCountChangeColor,
                scannedItems = items,
                onItemDelete = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }


    }

}

/**
 * Takes the list as State and reads scannedItems.value inside the item lambdas. Rows therefore
 * always see the current list, and each row gets the whole list plus its index.
 */
@Composable
private fun BarcodeList(
    mode: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    color: GalleroColor,
    scannedItems: State<List<BarcodeFormattedData>>,
    onItemDelete: (uuid: String) -> Unit,
    onCounterPlus: (uuid: String) -> Unit,
    onCounterMinus: (uuid: String) -> Unit,
    onCounterManual: (uuid: String) -> Unit,
) {
    // The state is remembered here rather than passed in, so the scroll position lasts only as
    // long as this list stays in composition.
    val lazyListState = rememberLazyListState()

    // Scroll back to the top only when a different item becomes the first one
    val firstItemKey = remember { mutableStateOf<String?>(null) }
    // The effect restarts whenever the list value changes by equality. An edit that leaves the
    // first uuid unchanged, such as bumping a count, triggers the comparison but no scroll.
    LaunchedEffect(scannedItems.value) {
        // Example: the top uuid was "1", and a new scan puts uuid "4" first, so the list jumps to
        // index 0. On the very first run the stored key is null, so any non-empty list scrolls to
        // 0, which is already the start.
        if (scannedItems.value.firstOrNull()?.uuid != firstItemKey.value) {
            lazyListState.scrollToItem(0, 0)
        }
        // This must run after the comparison. Updating the key first would make the check always
        // equal, and the list would never scroll.
        firstItemKey.value = scannedItems.value.firstOrNull()?.uuid
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = lazyListState,
    ) {
        // Rows are keyed by uuid so Compose keeps each row's state tied to its item when the list
        // reorders. LazyColumn requires keys to be unique, so two items with the same uuid are not
        // allowed.
        items(
            count = scannedItems.value.size,
            key = { scannedItems.value[it].uuid }
        ) { index ->
            BarcodeListItemContent(
                items = scannedItems.value,
                index = index,
                onItemDelete = onItemDelete,
                configuration = mode,
                manualCounterEnabled = manualCountChangeEnabled,
                manualCounterColor = color,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual
            )
        }
        item {
        }
    }
}

/**
 * The header is 34dp tall. The clear-all button is enabled only when count is above zero. The
 * submit button follows the caller's flag and ignores count.
 */
@Composable
internal fun SheetHeader(
    content: SheetContent,
    submitButtonEnabled: State<Boolean>,
    count: Int,
    requestedCount: Int,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both side boxes take weight 1f while the title row has no weight. The title keeps its
        // natural width and the two sides split the rest equally, which keeps the title centred
        // between the buttons.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            GalleroButton(
                config = content.clearAllButton,
                enabled = count > 0,
                onClick = onResetClick
            )
        }


        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The title text is used as a format pattern and gets count and then requestedCount.
            // For example, "%d/%d scanned" with 7 and 16 gives "7/16 scanned". A pattern with
            // other specifiers would make String.format throw. When the title is hidden, the
            // middle row is empty and the two boxes share the full width.
            if (content.title.visible) {
                Text(
                    text = String.format(content.title.textValue(), count, requestedCount),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(content.title),
                )
            }
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd)
        {
            GalleroButton(
                config = content.submitButton,
                enabled = submitButtonEnabled.value,
                onClick = onSubmitClick
            )
        }
    }

}

/**
 * Draws one item as a row: a 4dp status bar, then a 42dp thumbnail, then the title and subtitle
 * column, then the counter if enabled. All three status colors are passed in rather than read from
 * a configuration.
 */
@Composable
internal fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    content: SheetContent,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scanningNotScannedColor: GalleroColor,
    scanningPartialColor: GalleroColor,
    scanningCompleteColor: GalleroColor,
    data: BarcodeFormattedData,
    onPlusClick: (uuid: String) -> Unit,
    onMinusClick: (uuid: String) -> Unit,
    onCountClick: (uuid: String) -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = content.sheetColor.colorOrPalette()
    ) {
        // Height IntrinsicSize.Min lets the color bar's fillMaxHeight match the content's height.
        // The bar color depends on count against expectedCount. A count of zero or less is
        // not-scanned and is checked first, so 0 of 0 is not-scanned. Example: 3 of 5 is partial,
        // and 5 of 5 or 6 of 5 is complete.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.Top,
        ) {
            // color bar
            Box(
                Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(
                        if (data.count <= 0) scanningNotScannedColor.colorOrPalette()
                        else if (data.count < data.expectedCount) scanningPartialColor.colorOrPalette()
                        else if (data.count >= data.expectedCount) scanningCompleteColor.colorOrPalette()
                        else error("Invalid cell count state: count = ${data.count}, expected = ${data.expectedCount}")
                    )
            )

            // cell content
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // The thumbnail has three cases. A non-empty image string other than the literal
                // "BARCODE_IMAGE" is loaded by Coil. That literal together with a bitmap draws the
                // bitmap directly. Every other case, including the literal with a null bitmap,
                // shows a plain rounded box.
                val context = LocalContext.current
                val barcodeImage = data.barcodeImage
                if (barcodeImage != null && barcodeImage.isNotEmpty() && barcodeImage != "BARCODE_IMAGE") {
                    // The surface-low palette color fills the image slot while the request is
                    // loading.
                    val request = ImageRequest.Builder(context)
                        .data(data.barcodeImage)
                        .placeholder(
                            ColorDrawable(paletteColor { it.sbColorSurfaceLow }.toArgb())
                        )
                        .build()

                    AsyncImage(
                        model = request,
                        contentDescription = null,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit,
                    )
                } else if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                    // The bitmap is converted to an ImageBitmap on every recomposition. No
                    // conversion is remembered here.
                    val bitmap = data.barcodeImageBitmap.asImageBitmap()
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // The placeholder box has the same size and corners as the images, so the text
                    // column starts at the same place in every case.
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { it.sbColorSurfaceLow },
                                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }

                Spacer(Modifier.width(16.dp))

                // weight(1f) lets the text column take the width left after the thumbnail and the
                // counter. That way the counter is never pushed off the row, and long titles get
                // an ellipsis instead.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The 4dp gap sits inside this check, so hiding the title also removes the
                    // space above the subtitle.
                    if (content.barcodeItemTitle.visible) {
                        Text(
                            text = data.title,
                            color = content.barcodeItemTitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(content.barcodeItemTitle),
                        )

                        Spacer(Modifier.height(4.dp))
                    }

                    // The subtitle pattern gets count and then expectedCount. For example, "%d/%d
                    // added" with 3 and 5 gives "3/5 added".
                    if (content.barcodeItemSubtitle.visible) {
                        Text(
                            text = String.format(content.barcodeItemSubtitle.textValue(), data.count, data.expectedCount),
                            color = content.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.caption2.withShadow(content.barcodeItemSubtitle),
                        )
                    }
                }

                // With manual changes off, the row ends at the text column. The plus, minus and
                // count callbacks are then never reachable from this cell.
                if(manualCountChangeEnabled) {
                    Spacer(Modifier.width(16.dp))

                    // The uuid is passed so the counter can report which item the plus, minus or
                    // count tap belongs to.
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = content.manualCountOutlineColor,
                        count = data.count,
                        requestedCount = data.expectedCount,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick,
                        uuid = data.uuid,
                    )
                }

            }
        }

    }

}

//Preview
@Preview
@Composable
private fun FindAndPickBarcodeListCellPreview() {
    // A default configuration provides the sheet content and the three status colors used by both
    // preview cells.
    val mode = FindAndPickScanningMode()
    // This item has count 3 of 5, so the status bar shows the partial color. The long title shows
    // the one-line ellipsis, and the URL goes down the Coil image path.
    val data = BarcodeFormattedData(
        "uuid", "title long title should be truncated title long title should be truncated lol".plus(" 1"),
        "%d/%d added", "https://images.example/products/document.png", null, 3, 5
    )

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first cell shows the counter.
        FindAndPickBarcodeListCell(
            content = mode.sheetContent,
            manualCountChangeEnabled = true,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = mode.scanningNotScannedColor,
            scanningPartialColor = mode.scanningPartiallyColor,
            scanningCompleteColor = mode.scanningCompletedColor,
            data = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )

        // The second cell has the same data without the counter, so the text column takes that
        // width.
        FindAndPickBarcodeListCell(
            content = mode.sheetContent,
            manualCountChangeEnabled = false,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = mode.scanningNotScannedColor,
            scanningPartialColor = mode.scanningPartiallyColor,
            scanningCompleteColor = mode.scanningCompletedColor,
            data = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

@Preview
@Composable
private fun BottomSheetPreview() {
    // The white background makes the otherwise transparent sheet visible in the preview.
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)

    // The configuration is changed in place after construction, giving the header button labels
    // and a title pattern with two integer specifiers.
    val config = FindAndPickScanningMode().apply {
        sheetContent.clearAllButton.text = "Reset"
        sheetContent.submitButton.text = "Submit"
        sheetContent.title.text = "%d/%d scanned"
    }

    // The header's count and requested values, 7 and 16, are supplied apart from the item list.
    // The header shows what the caller passes and does not add up the items.
    FindAndPickBottomSheet(
        modifier = modifier,
        config = config,
        items = remember {
            // The three items cover each status color: 3 of 5 is partial, 0 of 5 is not-scanned,
            // and 5 of 5 is complete. With null images, each row shows the placeholder box.
            mutableStateOf(
                listOf(
                    BarcodeFormattedData(
                        "1",
                        "title1",
                        "%d/%d added",
                        null,
                        null,
                        3,
                        5
                    ),
                    BarcodeFormattedData(
                        "2",
                        "title2",
                        "%d/%d added",
                        null,
                        null,
                        0,
                        5
                    ),
                    BarcodeFormattedData(
                        "3",
                        "title3",
                        "%d/%d added",
                        null,
                        null,
                        5,
                        5
                    )
                )
            )
        },
        count = remember { mutableStateOf(7) },
        submitButtonEnabled = remember { mutableStateOf(true) },
        requestedCount = remember { mutableStateOf(16) },
        onResetClick = {},
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {}
    )
}

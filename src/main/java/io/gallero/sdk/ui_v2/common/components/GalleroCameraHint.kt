package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Hint banner that shows a short status / help message.
 *
 * Behaviour:
 * - Not rendered at all when [visible] is false or [StyledText.visible] is false.
 * - Styled via [text] and [background].
 */
@Composable
fun GalleroCameraHint(
    modifier: Modifier = Modifier,
    visible: Boolean,
    background: BackgroundStyle,
    text: StyledText,
) {
    // Respect both outer [visible] flag and per-style [StyledText.visible].
    if (!visible || !text.visible) {
        // Both flags are checked before any composable call, so a hidden hint emits nothing at
        // all, not even an empty Surface.
        return
    }

    // The same remembered shape feeds both clip and the Surface shape, so content clipping and the
    // drawn border follow identical 4dp corners across recompositions.
    val shape = remember { RoundedCornerShape(4.dp) }

    // wrapContentSize lets the banner shrink to fit its text, while sizeIn keeps it at least 24dp
    // tall. The border width reuses background.strokeWidth read as dp.
    Surface(
        modifier = modifier
            .wrapContentSize()
            .sizeIn(minHeight = 24.dp)
            .clip(shape),
        shape = shape,
        color = background.fillColor.colorOrPalette(),
        border = BorderStroke(
            background.strokeWidth.dp,
            background.strokeColor.colorOrPalette(),
        ),
    ) {
        // Padding grows with the stroke width so the text clears the border: a strokeWidth of 2
        // gives 10dp horizontal and 6dp vertical padding. The text color replaces the body2 color
        // before the shadow is applied.
        Text(
            text = text.textValue(),
            modifier = Modifier.padding(
                horizontal = background.strokeWidth.dp + 8.dp,
                vertical = background.strokeWidth.dp + 4.dp,
            ),
            style = LocalGalleroTheme.current.typography.body2
                .copy(color = text.color.colorOrPalette())
                .withShadow(text),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

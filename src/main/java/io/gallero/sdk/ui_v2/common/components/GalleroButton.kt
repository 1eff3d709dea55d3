/*
 * Draws a Material button styled from a ButtonConfiguration, picking one of three looks (text,
 * outlined or filled shape) from the background fill colour, stroke colour and stroke width. That
 * choice then sets the button colours, the elevation and the border. The content is a one-line
 * label, optionally followed by an icon tinted with the foreground colour. When the button is
 * disabled, every configured colour is dimmed to ContentAlpha.disabled. A private preview lays out
 * enabled and disabled samples of each look.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Renders nothing when the config is hidden. If both iconPainter and iconVector are given,
 * iconPainter is used. textStyle defaults to the body1 style of the current theme.
 */
@Composable
internal fun GalleroButton(
    modifier: Modifier = Modifier,
    config: ButtonConfiguration,
    iconPainter: Painter? = null,
    iconVector: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body1
) {
    // Returning early emits no layout at all, so a hidden button takes up no space in its parent.
    if (!config.visible) {
        return
    }

    // These two flags feed both the type choice below and the border decision.
    val noBackgroundFill = config.background.fillColor.isTransparent()
    val noStroke = config.background.strokeColor.isTransparent()

    // The button kind is derived from the background fill and stroke settings
    val buttonType = remember(noBackgroundFill, noStroke, config.background.strokeWidth) {
        // Order matters here, because the Text test runs first. A transparent fill with a
        // transparent stroke or zero width gives Text. A transparent fill with a visible stroke of
        // width 1.5 falls through to Outlined. A red fill with width 0 gives Shape, as does any
        // width that is not positive.
        if (noBackgroundFill && (noStroke || config.background.strokeWidth == 0.0)) {
            GalleroButtonType.Text
        } else if (config.background.strokeWidth > 0) {
            GalleroButtonType.Outlined
        } else {
            GalleroButtonType.Shape
        }
    }

    // Outlined reuses the Shape colours, so an outlined button still paints its fill colour inside
    // the border. Disabled colours are the same colours with ContentAlpha.disabled alpha.
    val colors = when (buttonType) {
        GalleroButtonType.Shape,
        GalleroButtonType.Outlined -> ButtonDefaults.buttonColors(
            backgroundColor = config.background.fillColor.colorOrPalette(),
            contentColor = config.foreground.color.colorOrPalette(),
            disabledBackgroundColor = config.background.fillColor.colorOrPalette().copy(
                alpha = ContentAlpha.disabled
            ),
            disabledContentColor = config.foreground.color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
        )

        // Only the content colour is set here, so the background is left to the textButtonColors
        // default.
        GalleroButtonType.Text -> ButtonDefaults.textButtonColors(
            contentColor = config.foreground.color.colorOrPalette(),
            disabledContentColor = config.foreground.color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
        )
    }

    // Only Shape lifts, to 2dp, while pressed. Text and Outlined stay flat in every state.
    val elevation = when (buttonType) {
        GalleroButtonType.Text -> ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )

        GalleroButtonType.Outlined -> ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )

        GalleroButtonType.Shape -> ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 2.dp
        )
    }

    // Every button type uses the same fixed 8dp corner radius. The config does not change it.
    val shape = RoundedCornerShape(8.dp)

    val border = when (buttonType) {
        GalleroButtonType.Text,
        GalleroButtonType.Shape -> null
        // An Outlined button with a transparent stroke colour gets no border. For example, a red
        // fill with a transparent stroke and width 2 looks filled but stays flat.
        GalleroButtonType.Outlined -> if (noStroke) {
            null
        } else {
            val color = config.background.strokeColor.colorOrPalette()
            // The Double stroke width is read directly as dp, so 1.5 becomes a 1.5dp border. The
            // border is dimmed when disabled, as the fill and content are.
            BorderStroke(
                width = config.background.strokeWidth.dp,
                color = if (enabled) {
                    color
                } else {
                    color.copy(alpha = ContentAlpha.disabled)
                }
            )
        }
    }

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label is clipped to one line with an ellipsis. A shadow taken from the
            // foreground settings is applied on top of the given style.
            Text(
                text = config.textValue(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.withShadow(config.foreground)
            )
            // An icon needs both a painter or vector source and iconVisible. The 6dp spacer is
            // added only when the icon is shown.
            if (iconPainter != null || iconVector != null) {
                if (config.foreground.iconVisible) {
                    Spacer(Modifier.width(6.dp))
                    // The !! is reached only when iconPainter is null, and the enclosing check
                    // then guarantees iconVector is not null. The tint follows the foreground
                    // colour and dims when disabled.
                    Icon(
                        painter = iconPainter ?: rememberVectorPainter(iconVector!!),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = if (enabled) {
                            config.foreground.color.colorOrPalette()
                        } else {
                            config.foreground.color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows the three button looks, first enabled and then disabled, in a centred column with 8dp
 * gaps.
 */
@Composable
private fun buttonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Shape enabled"
                visible = true
                foreground.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = { }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // A green fill with a 1.5 gray stroke selects Outlined, so this sample shows both fill and
        // border.
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Outline enabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            onClick = { }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // A transparent fill and a transparent stroke select Text, whatever the stroke width is.
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Text enabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
                background.strokeColor = GalleroColor(Color.Transparent)
            },
            onClick = { }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The same config as the first sample, with enabled false, shows the dimmed fill and
        // label.
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Shape disabled"
                visible = true
                foreground.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = { },
            enabled = false
        )
        Spacer(modifier = Modifier.height(8.dp))
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Outline disabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            onClick = { },
            enabled = false
        )
        Spacer(modifier = Modifier.height(8.dp))
        // No strokeColor is set here, so whether this becomes Text depends on the stroke defaults
        // of ButtonConfiguration.
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Text disabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
            },
            onClick = { },
            enabled = false
        )
        Spacer(modifier = Modifier.height(8.dp))
    }
}

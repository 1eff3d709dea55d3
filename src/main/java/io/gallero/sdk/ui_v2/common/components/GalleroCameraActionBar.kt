/*
 * Draws a camera toolbar row with up to three round buttons for flash, zoom and camera flip, each
 * drawn only when its RoundButton configuration says it is visible. The State values are read
 * inside the composables, so changing one recomposes just the affected icon, colours or zoom
 * label. Every click goes out through the single onAction callback as FlashClickAction,
 * ZoomClickAction or CameraModuleClickAction. All three buttons share ActionBarButton, which gives
 * them the same size, circular clip, ripple and background.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ActionBarConfiguration
import io.gallero.sdk.ui_v2.common.CameraModule
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.RoundButton
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction
import com.example.gallero_lib_complete.R
import java.util.Locale

/**
 * Used below 10x so fractional zoom stays visible, e.g. 1.5f becomes "1.5x".
 */
private const val ZOOM_VALUE_FORMAT_DECIMAL = "%.1fx"
/**
 * Used from 10x upward, where the fraction is dropped, e.g. 12.3f becomes "12x".
 */
private const val ZOOM_VALUE_FORMAT_WHOLE = "%.0fx"

/**
 * Gallero camera action bar
 *
 * @param config action bar configuration
 * @param flashEnabled flash button state (on/off)
 * @param cameraModule currently selected camera module
 * @param flashButtonEnabled whether flash button is enabled
 * @param zoomState zoom factor
 * @param onAction action handler
 *
 */
@Composable
fun GalleroCameraActionBar(
    config: ActionBarConfiguration,
    flashEnabled: State<Boolean>,
    cameraModule: State<CameraModule>,
    flashButtonEnabled: State<Boolean>,
    zoomState: State<Float>,

    onAction: (UiAction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Constants.Ui.actionBarHeight),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // When flashButtonEnabled is false, the flash button is left out of the row entirely
        // rather than shown disabled, so the other buttons re-centre.
        if (config.flashButton.visible && flashButtonEnabled.value) {
            FlashButton(config.flashButton, flashEnabled, onAction)
        }

        if (config.zoomButton.visible) {
            ZoomButton(config.zoomButton, zoomState, onAction)
        }

        if (config.flipCameraButton.visible) {
            CameraModuleButton(config.flipCameraButton, cameraModule, onAction)
        }
    }
}


/**
 * Flash
 */
@Composable
private fun FlashButton(
    flashButton: RoundButton,
    flashIsOn: State<Boolean>,
    onClick: (FlashClickAction) -> Unit
) {
    // The flash-on state picks the active colour pair and the lit icon; otherwise the normal
    // colours and the off icon are used. Reading flashIsOn.value here makes a toggle recompose
    // this button.
    val (activeBackgroundColor, activeForegroundColor, icon) = if (flashIsOn.value) {
        Triple(
            flashButton.activeBackgroundColor,
            flashButton.activeForegroundColor,
            painterResource(R.drawable.ic_flash_icon)
        )
    } else {
        Triple(
            flashButton.backgroundColor,
            flashButton.foregroundColor,
            painterResource(R.drawable.ic_flash_icon_off)
        )
    }


    // The click always sends FlashClickAction without the current state, so whoever handles
    // onAction decides what the toggle means.
    ActionBarButton(
        bgColor = activeBackgroundColor.colorOrPalette(),
        onClickAction = { onClick(FlashClickAction) },
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            tint = activeForegroundColor.colorOrPalette()
        )
    }
}

/**
 * Zoom
 */
@Composable
private fun ZoomButton(
    zoomButton: RoundButton,
    zoomFactor: State<Float>,
    onClick: (ZoomClickAction) -> Unit
) {

    ActionBarButton(
        bgColor = zoomButton.backgroundColor.colorOrPalette(),
        onClickAction = { onClick(ZoomClickAction) }) {

        // The threshold is inclusive, so exactly 10f already uses the whole-number format and
        // prints "10x".
        val zoomFormat = if (zoomFactor.value >= 10f) ZOOM_VALUE_FORMAT_WHOLE else ZOOM_VALUE_FORMAT_DECIMAL

        // Locale.ROOT keeps the decimal separator a dot whatever the device locale. maxLines and
        // softWrap keep a long label on one line, and ellipsis cuts off any overflow.
        Text(
            text = String.format(Locale.ROOT, zoomFormat, zoomFactor.value),
            color = zoomButton.foregroundColor.colorOrPalette(),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = LocalGalleroTheme.current.typography.subtitle2,
        )
    }
}

/**
 * Camera module toggle
 */
@Composable
private fun CameraModuleButton(
    button: RoundButton,
    cameraModule: State<CameraModule>,
    onClick: (CameraModuleClickAction) -> Unit,
) {
    // Only CameraModule.FRONT gets the active colours. Every other module value falls through to
    // the normal pair.
    val (activeBackgroundColor, activeForegroundColor) = if (cameraModule.value == CameraModule.FRONT) {
        button.activeBackgroundColor to button.activeForegroundColor
    } else {
        button.backgroundColor to button.foregroundColor
    }

    // The icon stays the same in both states, so the colours are the only visual sign of which
    // camera is selected.
    ActionBarButton(
        bgColor = activeBackgroundColor.colorOrPalette(),
        onClickAction = { onClick(CameraModuleClickAction) }) {
        Icon(
            painter = painterResource(R.drawable.ic_camera_module_toggle),
            contentDescription = null,
            tint = activeForegroundColor.colorOrPalette()
        )
    }
}

/**
 * Buttons are 48dp high and at least 48dp wide. Wider content such as the zoom label stretches the
 * box, and CircleShape then rounds it into a pill.
 */
private val buttonSize = 48.dp
@Composable
private fun ActionBarButton(bgColor: Color, onClickAction: () -> Unit, content:  @Composable BoxScope.() -> Unit) {
    // remember creates the ripple colour once per button instead of on every recomposition.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }
    // clip comes before clickable so the ripple stays inside the circle. background comes after
    // clickable so the ripple is drawn on top of the fill. padding comes last and insets only the
    // content.
    Box(
        modifier = Modifier
            .sizeIn(minWidth = buttonSize)
            .height(buttonSize)
            .clip(CircleShape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    color = rippleColor.colorOrPalette()
                ),
                onClick = onClickAction,
            )
            .background(bgColor, CircleShape)
            .padding(7.dp),
        content = content,
        contentAlignment = Alignment.Center
    )
}


@Preview
@Composable
private fun GalleroCameraActionBarPreview() {
    // Both previews use the default configuration, so which buttons appear depends on its default
    // visibility flags.
    val config = ActionBarConfiguration()
    // This preview shows flash off at 1.5x zoom with the front camera, so the flip button uses its
    // active colours.
    GalleroCameraActionBar(
        config = config,
        flashEnabled = remember { mutableStateOf(false) },
        flashButtonEnabled = remember { mutableStateOf(true) },
        zoomState = remember { mutableStateOf(1.5f) },
        cameraModule = remember { mutableStateOf(CameraModule.FRONT) },
        onAction = {}
    )
}

@Preview
@Composable
private fun GalleroCameraActionBarPreviewFlashOn() {
    val config = ActionBarConfiguration()
    // This preview shows flash on at 1.5x zoom with the back camera, so the flash button uses its
    // active colours and the flip button does not.
    GalleroCameraActionBar(
        config = config,
        flashEnabled = remember { mutableStateOf(true) },
        flashButtonEnabled = remember { mutableStateOf(true) },
        zoomState = remember { mutableStateOf(1.5f) },
        cameraModule = remember { mutableStateOf(CameraModule.BACK) },
        onAction = {}
    )
}

/*
 * Draws a configurable top app bar inside a system-bar wrapper. GalleroCommonTopBar takes
 * status-bar icon darkness and visibility from the configuration, then draws either TopBarContent
 * or, when the mode is HIDDEN, an empty zero-height box. TopBarContent builds a surface that is
 * either solid or a vertical gradient, adds a status-bar spacer, and overlays three parts: an
 * optional close control at the start, a title, and caller-supplied actions at the end. The three
 * previews all draw the same mutable default configuration, and two of them change its
 * cancel-button flags first.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.ui.TopAppBarSurface

import com.example.gallero_lib_complete.R

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Composition local that carries a GalleroTopBarConfiguration; code reading it outside any
 * provider gets a newly built default instance.
 */
val LocalGalleroTopBarConfiguration: ProvidableCompositionLocal<GalleroTopBarConfiguration> =
    compositionLocalOf { GalleroTopBarConfiguration() }

/**
 * goBack is passed unchanged to whichever close control TopBarContent draws. navBackIcon is used
 * only when the cancel button's icon is visible, and actions always goes into the end-aligned row.
 */
@Composable
fun GalleroCommonTopBar(
    modifier: Modifier = Modifier,
    config: TopBarConfiguration,
    goBack: () -> Unit,
    navBackIcon: ImageVector = Icons.Filled.Close,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Top bar contents are drawn with full content alpha.
    CompositionLocalProvider(LocalContentAlpha provides 1f) {
        // Status bar mode mapping: DARK gives dark icons and a visible bar, HIDDEN hides the
        // system bar, and any other value gives light icons and a visible bar.
        GalleroSystemBar(
            color = Color.Transparent,
            darkIcons = config.statusBarMode == StatusBarMode.DARK,
            isSystemBarVisible = config.statusBarMode != StatusBarMode.HIDDEN
        ) {
            val mode = config.mode
            // The mode check happens here, so TopBarContent is never reached with HIDDEN from this
            // function.
            if (mode != TopBarMode.HIDDEN) {
                TopBarContent(modifier, config, goBack, navBackIcon, actions)
            } else {
                // Zero-height placeholder while the top bar is hidden
                Box(modifier = Modifier.height(0.dp))
            }
        }
    }

}

/**
 * Preview-only configuration: solid red background, green "Scan Item" title, dark status icons and
 * a visible text cancel button with no stroke and a transparent fill.
 */
private val topBarDefaultConfig: TopBarConfiguration = TopBarConfiguration(
    title = StyledText(true, "Scan Item", GalleroColor(Color.Green), false),
    backgroundColor = GalleroColor(Color.Red),
    mode = TopBarMode.SOLID,
    statusBarMode = StatusBarMode.DARK,
    cancelButton = ButtonConfiguration(
        visible = true,
        text = "Abbrechen",
        foreground = ForegroundStyle(true, GalleroColor(Color.Green), false),
        background = BackgroundStyle().apply {
            // apply sets these fields on the newly built BackgroundStyle before it is passed to
            // ButtonConfiguration.
            strokeWidth = 0.0
            fillColor = GalleroColor(Color.Transparent)
        },
    )

)

@Preview
@Composable
internal fun TopBarPreview() {
    GalleroCommonTopBar(
        config = topBarDefaultConfig,
            goBack = {}
        )
}

@Preview
@Composable
internal fun TopBarPreviewNoIcon() {
    // Sets the icon flag on the shared default object, so TopBarContent takes the GalleroButton
    // text path instead of the IconButton.
    topBarDefaultConfig.cancelButton.foreground.iconVisible = false
    GalleroCommonTopBar(
        config = topBarDefaultConfig,
            goBack = {}
        )
}

@Preview
@Composable
internal fun TopBarPreviewNoCloseButton() {
    // With the cancel button hidden, nothing is drawn at the start and titlePadding is false, so
    // the title is centred across the full width.
    topBarDefaultConfig.cancelButton.visible = false
    GalleroCommonTopBar(
        config = topBarDefaultConfig,
            goBack = {}
        )
}

// Width reserved for the close icon button (and the matching title offset)
private val closeButtonIconTotalWidth = 64.dp

@Composable
internal fun TopBarContent(
    modifier: Modifier,
    configuration: TopBarConfiguration,
    goBack: () -> Unit,
    navBackIcon: ImageVector,
    actions: @Composable RowScope.() -> Unit
) {

    val mode = configuration.mode
    // Resolved once and reused, both as the gradient's start colour and as the solid surface
    // colour.
    val backgroundColor = configuration.backgroundColor.colorOrPalette()

    // For GRADIENT, the background fades from the configured colour at the top to transparent at
    // the bottom.
    val modifierWith = when (mode) {
        TopBarMode.GRADIENT -> Modifier.background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    backgroundColor,
                    Color.Transparent
                )
            )
        )

        // HIDDEN is listed so the when stays exhaustive. GalleroCommonTopBar only calls this
        // function when the mode is not HIDDEN.
        TopBarMode.SOLID, TopBarMode.HIDDEN -> Modifier
    }

    // The surface must be transparent in GRADIENT mode, or its fill would paint over the gradient
    // background set on the modifier.
    val surfaceColor =
        if (mode == TopBarMode.GRADIENT) { Color.Transparent } else { backgroundColor }

    // Zero elevation draws no shadow, and the 56dp minimum keeps the bar at least one toolbar row
    // tall.
    TopAppBarSurface(
        modifier
            .then(modifierWith)
            .heightIn(min = 56.dp),
        surfaceColor,
        elevation = 0.dp
    ) {

        Column {

            // The spacer comes first, so the 56dp row below it starts under the status bar area
            // rather than behind it.
            StatusBarSpacer()

            // Children of this Box are each positioned by their own align modifier, not placed in
            // sequence, so the close control, title and actions share the same row space.
            Box(
                modifier = Modifier
                    .heightIn(min = 56.dp)
                    .fillMaxWidth(),
            ) {
                // Three outcomes: cancel hidden draws nothing here, a visible icon draws an
                // IconButton with navBackIcon, and otherwise GalleroButton draws the configured
                // text button.
                if (configuration.cancelButton.visible) {
                    if (configuration.cancelButton.foreground.iconVisible) {
                        // The 64dp minimum width matches the Spacer in the title Row, so a
                        // start-aligned title begins just after the icon area.
                        Box(modifier = Modifier.widthIn(min = closeButtonIconTotalWidth).align(Alignment.CenterStart)) {
                            IconButton(
                                onClick = goBack,
                            ) {
                                Icon(
                                    imageVector = navBackIcon,
                                    contentDescription = stringResource(R.string.cd_top_bar_back),
                                    tint = configuration.cancelButton.foreground.color.colorOrPalette()
                                )
                            }
                        }
                    }else{
                        // The text button uses h3 typography. The title gets no offset in this
                        // case and stays centred.
                        GalleroButton(
                            Modifier
                                .align(Alignment.CenterStart),
                            configuration.cancelButton,
                            onClick = goBack,
                            textStyle = LocalGalleroTheme.current.typography.h3
                        )
                    }

                }

                if (configuration.title.visible) {

                    // Shift the title next to the close icon when it is shown
                    val titlePadding =
                        remember(configuration.cancelButton.visible, configuration.cancelButton.foreground.iconVisible) {
                            configuration.cancelButton.visible && configuration.cancelButton.foreground.iconVisible
                        }

                    Row(
                        modifier = Modifier
                            .align(if (titlePadding) Alignment.CenterStart else Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        if (titlePadding) {
                            Spacer(modifier = Modifier.width(closeButtonIconTotalWidth))
                        }

                        if (configuration.title.visible) {
                            // The title is limited to one line and ends with an ellipsis when too
                            // long; its h1 style gets a shadow derived from the title
                            // configuration.
                            Text(
                                text = configuration.title.textValue(),
                                color = configuration.title.color.colorOrPalette(),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = LocalGalleroTheme.current.typography.h1.withShadow(configuration.title)
                            )
                        }
                    }

                }

                // Actions
                Row(
                    modifier = Modifier.sizeIn(minWidth = 72.dp - 4.dp).align(Alignment.CenterEnd),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                    content = actions
                )

            }

        }

    }

}

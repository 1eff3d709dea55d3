/*
 * Renders a camera-permission prompt whose text, colors and visibility all come from a
 * CameraPermissionScreen config. GalleroCameraPermissionView paints the configured background and
 * applies bottom padding, then passes the config to PermissionView. PermissionView lays out an
 * optional icon, title, explanation, enable button and close button in a narrow centered column
 * inside GalleroSystemBar. The enable button either launches the system CAMERA request or opens
 * the app's settings page, depending on the current permission status, and does nothing in
 * inspection mode. Both previews set visibility flags on the one defaultPermissionConfig instance
 * before rendering it.
 */
package io.gallero.sdk.ui_v2.common.components

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.example.gallero_lib_complete.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberPermissionState
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.CameraPermissionScreen
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Sample configuration used only by the previews below; any field not set here keeps whatever
 * CameraPermissionScreen() starts with.
 */
private val defaultPermissionConfig = CameraPermissionScreen().apply {
    enableCameraTitle.apply {
        text = "Enable Camera Permissions"
        color = GalleroColor(Color.Black)
    }

    enableCameraExplanation.apply {
        text = "Gallero SDK needs access to your camera to scan documents."
        color = GalleroColor(Color.DarkGray)
    }

    // Enable button: white foreground on a red fill with a stroke width of 0.0.
    enableCameraButton.apply {
        text = "Enable Permissions"
        foreground = ForegroundStyle().apply {
            color = GalleroColor(Color.White)
        }

        background = BackgroundStyle().apply {
            fillColor = GalleroColor(Color.Red)
            strokeWidth = 0.0
        }
    }

    // Close button has a transparent fill and stroke, so only its red foreground shows.
    closeButton.apply {
        text = "Close"
        background = BackgroundStyle().apply {
            fillColor = GalleroColor(Color.Transparent)
            strokeColor = GalleroColor(Color.Transparent)
            strokeWidth = 0.0
        }

        foreground = ForegroundStyle().apply {
            color = GalleroColor(Color.Red)
        }
    }
}

@Composable
fun GalleroCameraPermissionView(
    modifier: Modifier = Modifier,
    permissionConfig: CameraPermissionScreen,
    bottomContentPadding: Dp = 0.dp,
    onClose: () -> Unit
) {
    // Padding comes before background in the modifier chain, so the background is drawn inside the
    // padding and the bottomContentPadding strip is left uncolored by this box.
    val backgroundColorScheme = permissionConfig.background.colorOrPalette()

    Box(
        modifier = modifier
            .padding(bottom = bottomContentPadding)
            .background(backgroundColorScheme),
        contentAlignment = Alignment.Center
    ) {
        PermissionView(permissionConfig, onClose)
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun PermissionView(screen: CameraPermissionScreen, onClickClose: () -> Unit) {
    // Status bar icons are dark only for DARK mode, and the bar is hidden only for HIDDEN; any
    // other mode shows it with light icons over a transparent color.
    GalleroSystemBar(
        color = Color.Transparent,
        darkIcons = screen.statusBarMode == StatusBarMode.DARK,
        isSystemBarVisible = screen.statusBarMode != StatusBarMode.HIDDEN
    ) {
        // Wraps its content, but never grows wider than 280dp, and systemBarsPadding keeps the
        // items clear of the system bars.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .widthIn(max = 280.dp)
                .systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Each block and the spacer after it sit under the same visible flag, so a hidden
            // block leaves no gap. For example, with only the two buttons visible, the column
            // starts directly with the enable button.
            if (screen.icon.visible) {
                Box(
                    modifier = Modifier
                        .size(100.dp)
                        .background(screen.iconBackground.colorOrPalette(), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Decorative icon with no content description, tinted from the icon config at
                    // 45dp inside the 100dp circle.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_permission),
                        contentDescription = null,
                        modifier = Modifier.size(45.dp),
                        tint = screen.icon.color.colorOrPalette()
                    )
                }

                Spacer(modifier = Modifier.height(24.dp))
            }

            // Title is limited to 2 lines, ellipsized, using the theme's h2 style with the title
            // config's shadow applied.
            if (screen.enableCameraTitle.visible) {
                Text(
                    text = screen.enableCameraTitle.textValue(),
                    color = screen.enableCameraTitle.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.h2.withShadow(screen.enableCameraTitle)
                )

                Spacer(modifier = Modifier.height(12.dp))
            }

            // Explanation allows up to 5 lines and uses the body2 style, otherwise treated the
            // same as the title.
            if (screen.enableCameraExplanation.visible) {
                Text(
                    text = screen.enableCameraExplanation.textValue(),
                    color = screen.enableCameraExplanation.color.colorOrPalette(),
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(screen.enableCameraExplanation)
                )

                Spacer(modifier = Modifier.height(24.dp))
            }

            if (screen.enableCameraButton.visible) {
                // No permission handling in preview mode
                val onClickEnablePermission = if (!LocalInspectionMode.current) {
                    // Context and permission state are read only outside inspection mode; in a
                    // preview the handler is null and the button gets a no-op.
                    val applicationContext = LocalContext.current.applicationContext
                    val permissionState =
                        rememberPermissionState(permission = Manifest.permission.CAMERA)

                    // remember has no keys, so the lambda is built once, but it reads
                    // permissionState.status at click time and so always acts on the current
                    // status.
                    val onClick: () -> Unit = remember {
                        {
                            // The status is matched by equality. Denied without rationale launches
                            // the system request, and Denied with rationale opens app settings
                            // instead. A Granted status matches neither branch, so a click does
                            // nothing.
                            if (permissionState.status == PermissionStatus.Denied(shouldShowRationale = false)) {
                                permissionState.launchPermissionRequest()
                            } else if (permissionState.status == PermissionStatus.Denied(shouldShowRationale = true)) {
                                openPermissionSettings(applicationContext)
                            }
                        }
                    }
                    onClick
                } else {
                    null
                }
                // fillMaxSize is bounded by the fixed 48dp height and the column's 280dp cap, so
                // the button spans the column width.
                GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxSize(),
                    config = screen.enableCameraButton,
                    onClick = onClickEnablePermission ?: {},
                )

                Spacer(modifier = Modifier.height(15.dp))
            }

            // The close button calls the caller's callback directly, in previews too.
            if (screen.closeButton.visible) {
                GalleroButton(
                    modifier = Modifier
                        .height(48.dp)
                        .fillMaxSize(),
                    config = screen.closeButton,
                    onClick = onClickClose
                )
            }
        }
    }
}

/**
 * Opens this app's details screen in system settings, addressed by a "package:<packageName>" URI.
 */
private fun openPermissionSettings(context: Context) {
    val intent = Intent(
        ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.packageName, null)
    ).apply {
        // The caller passes the application context rather than an Activity, and starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * Preview with all five blocks visible.
 */
@GalleroPreviews
@Composable
private fun PermissionViewPreview() {
    GalleroCameraPermissionView(
        modifier = Modifier.fillMaxSize(),
        permissionConfig = defaultPermissionConfig.apply {
            icon.visible = true
            enableCameraTitle.visible = true
            enableCameraExplanation.visible = true
            enableCameraButton.visible = true
            closeButton.visible = true
        },
        onClose = {}
    )
}

/**
 * Hides the icon, title and explanation. Button visibility is not set here, so it is whatever the
 * shared defaultPermissionConfig already holds.
 */
@GalleroPreviews
@Composable
private fun PermissionViewPreviewPartial() {
    GalleroCameraPermissionView(
        modifier = Modifier.fillMaxSize(),
        permissionConfig = defaultPermissionConfig.apply {
            icon.visible = false
            enableCameraTitle.visible = false
            enableCameraExplanation.visible = false
        },
        onClose = {}
    )
}

package io.gallero.sdk.ui_v2.barcode

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui_v2.barcode.common.BaseBarcodeViewModel
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningStep
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodeScannerArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.camera.GalleroCameraPreview
import io.gallero.sdk.ui_v2.common.camera.ScreenState
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector
import io.gallero.sdk.ui_v2.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule

/**
 * The barcode scanner screen: the view model of the configured use case over the SDK's detector,
 * the camera preview with finder, hint and action bar, the use case's sheet and dialogs. A result
 * goes to [onBarcodeScannerResult], every other end to [onCloseReason].
 */
@Composable
fun BarcodeScannerView(
    modifier: Modifier = Modifier,
    barcodeScannerConfiguration: BarcodeScannerConfiguration,
    onBarcodeScannerResult: (BarcodeScannerResult) -> Unit,
    onCloseReason: (CloseReason) -> Unit
) {
    val context = LocalContext.current
    val factory = remember(barcodeScannerConfiguration) {
        val sdkUiComponent = DaggerSDKUIComponent.builder()
            .sdkComponent(GalleroSDK(context.applicationContext as Application).sdkComponent)
            .build()
        ScreenInjector().also {
            DaggerBarcodeCameraComponent.builder()
                .barcodeModule(BarcodeModule(barcodeScannerConfiguration))
                .sDKUIComponent(sdkUiComponent)
                .build()
                .inject(it)
        }.factory
    }
    val viewModel: BaseBarcodeViewModel = viewModel(
        modelClass = when (barcodeScannerConfiguration.useCase) {
            is SingleScanningMode -> SingleScanningUseCaseViewModel::class.java
            is MultipleScanningMode -> MultipleScanningUseCaseViewModel::class.java
            is FindAndPickScanningMode -> FindAndPickUseCaseViewModel::class.java
        },
        factory = factory
    )
    val onResult by rememberUpdatedState(onBarcodeScannerResult)
    val onClose by rememberUpdatedState(onCloseReason)
    LaunchedEffect(viewModel) {
        viewModel.resultFlow.collect { result ->
            when (result) {
                is Result.Success -> onResult(result.value)
                is Result.Failure -> onClose(
                    when (result.error) {
                        ScanningError.AutoCancelTimeout -> AutoCancelTimeout
                        ScanningError.LicenseInvalid -> LicenseInvalid
                    }
                )
            }
        }
    }
    LifecycleResumeEffect(viewModel) {
        viewModel.permissionEnabled.value =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        viewModel.screenState.value = ScreenState.Shown
        onPauseOrDispose { viewModel.screenState.value = ScreenState.Hidden }
    }

    val configuration = barcodeScannerConfiguration
    GalleroTheme(configuration.palette, configuration.localization::text) {
        val permissionEnabled by viewModel.permissionEnabled.collectAsState()
        Column(modifier.background(configuration.backgroundColor.colorOrPalette())) {
            GalleroCommonTopBar(config = configuration.topBar, goBack = { onClose(CanceledByUser) })
            Box(Modifier.weight(1f).fillMaxWidth()) {
                if (!permissionEnabled) {
                    GalleroCameraPermissionView(
                        modifier = Modifier.fillMaxSize(),
                        permissionConfig = configuration.cameraPermission,
                        onClose = { onClose(CanceledByUser) }
                    )
                } else {
                    CameraContent(viewModel, configuration)
                }
            }
            when (viewModel) {
                is SingleScanningUseCaseViewModel -> SingleScanningContent(viewModel, configuration.useCase as SingleScanningMode)
                is MultipleScanningUseCaseViewModel -> MultipleScanningContent(viewModel, configuration.useCase as MultipleScanningMode)
                is FindAndPickUseCaseViewModel -> FindAndPickContent(viewModel, configuration.useCase as FindAndPickScanningMode)
            }
        }
    }
}

@Composable
private fun CameraContent(viewModel: BaseBarcodeViewModel, configuration: BarcodeScannerConfiguration) {
    val previewEnabled by viewModel.previewEnabled.collectAsState()
    val zoom by viewModel.zoomState.collectAsState()
    val flashEnabled = viewModel.flashEnabled.collectAsState()
    val cameraModule = viewModel.cameraModule.collectAsState()
    val previewMode by viewModel.cameraPreviewMode.collectAsState()
    val orientationLockMode by viewModel.orientationLockMode.collectAsState()
    val touchToFocusEnabled by viewModel.touchToFocusEnabled.collectAsState()
    val pinchToZoomEnabled by viewModel.pinchToZoomEnabled.collectAsState()
    val frameHandlers = remember(viewModel) { listOf(viewModel.screenSizeFrameHandler, viewModel.frameHandler) }
    Box(Modifier.fillMaxSize()) {
        GalleroCameraPreview(
            frameHandlers = frameHandlers,
            previewEnabled = previewEnabled,
            zoom = zoom,
            flashEnabled = flashEnabled.value,
            cameraModule = cameraModule.value,
            previewMode = previewMode,
            orientationLockMode = orientationLockMode,
            touchToFocusEnabled = touchToFocusEnabled,
            pinchToZoomEnabled = pinchToZoomEnabled,
            onSupportedZoomRange = { viewModel.supportedZoomRange = it },
            onPinchToZoom = { viewModel.onPinchToZoom(it) },
            modifier = Modifier.fillMaxSize()
        )
        ViewFinder(configuration.viewFinder)
        BarcodeScannerArOverlay(viewModel, configuration.useCase)
        GalleroCameraHint(
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 88.dp),
            visible = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            text = configuration.userGuidance.title
        )
        Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp)) {
            GalleroCameraActionBar(
                config = configuration.actionBar,
                flashEnabled = flashEnabled,
                cameraModule = cameraModule,
                flashButtonEnabled = viewModel.flashButtonEnabled.collectAsState(),
                zoomState = viewModel.zoomFactorUi.collectAsState(),
                onAction = viewModel::onAction
            )
        }
    }
}

/**
 * The finder: the overlay color around a centred frame of the configured aspect ratio.
 */
@Composable
private fun ViewFinder(config: ViewFinderConfiguration) {
    if (!config.visible) {
        return
    }
    val overlay = config.backgroundColor.colorOrPalette()
    val (strokeColor, strokeWidth, cornerRadius) = when (val style = config.style) {
        is FinderCorneredStyle -> Triple(style.strokeColor.colorOrPalette(), style.strokeWidth, style.cornerRadius)
        is FinderStrokedStyle -> Triple(style.strokeColor.colorOrPalette(), style.strokeWidth, style.cornerRadius)
    }
    Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
        val inset = 16.dp.toPx()
        val width = size.width - 2 * inset
        val height = (width * config.aspectRatio.height / config.aspectRatio.width).toFloat().coerceAtMost(size.height - 2 * inset)
        val topLeft = Offset(inset, (size.height - height) / 2)
        val corner = CornerRadius(cornerRadius.dp.toPx())
        drawRect(overlay)
        drawRoundRect(Color.Black, topLeft, Size(width, height), corner, blendMode = BlendMode.Clear)
        drawRoundRect(strokeColor, topLeft, Size(width, height), corner, style = Stroke(strokeWidth.dp.toPx()))
    }
}

/**
 * The confirmation sheet of single scanning, while a barcode is presented.
 */
@Composable
private fun SingleScanningContent(viewModel: SingleScanningUseCaseViewModel, useCase: SingleScanningMode) {
    val step by viewModel.uiSteps.collectAsState()
    (step as? SingleScanningStep.PresentingResult)?.let { presenting ->
        ScannerDialog(
            title = presenting.data.title,
            text = presenting.data.subtitle,
            confirmButton = useCase.submitButton,
            dismissButton = useCase.cancelButton,
            onConfirm = viewModel::onSubmitResultClick,
            onDismiss = viewModel::onDiscardResultClick
        )
    }
}

/**
 * The collapsed sheet of multiple scanning: the count of scanned items and the submit button.
 */
@Composable
private fun MultipleScanningContent(viewModel: MultipleScanningUseCaseViewModel, useCase: MultipleScanningMode) {
    val count by viewModel.count.collectAsState()
    SheetRow(useCase.sheetContent.title, String.format(useCase.sheetContent.title.textValue(), count)) {
        GalleroButton(config = useCase.sheetContent.submitButton, enabled = count > 0, onClick = viewModel::onSubmitClick)
    }
}

/**
 * The collapsed sheet of find & pick: the scanned and expected counts, the submit button, and the
 * partial scan and confirmation alerts.
 */
@Composable
private fun FindAndPickContent(viewModel: FindAndPickUseCaseViewModel, useCase: FindAndPickScanningMode) {
    val barcodes by viewModel.barcodes.collectAsState()
    val submitEnabled by viewModel.submitButtonEnabled.collectAsState()
    val dialog by viewModel.dialog.collectAsState()
    val title = String.format(useCase.sheetContent.title.textValue(), barcodes.sumOf { it.count }, barcodes.sumOf { it.expectedCount })
    SheetRow(useCase.sheetContent.title, title) {
        GalleroButton(config = useCase.sheetContent.submitButton, enabled = submitEnabled, onClick = viewModel::onSubmitClick)
    }
    when (dialog) {
        FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> AlertContent(useCase.partialScannedAlertDialog, viewModel)
        FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> AlertContent(useCase.confirmationAlertDialog, viewModel)
        else -> Unit
    }
}

@Composable
private fun AlertContent(alert: GalleroAlertDialog, viewModel: FindAndPickUseCaseViewModel) = ScannerDialog(
    title = alert.title.textValue(),
    text = alert.subtitle.textValue(),
    confirmButton = alert.okButton,
    dismissButton = alert.cancelButton,
    onConfirm = viewModel::onSubmitApproved,
    onDismiss = viewModel::onConfirmationDiscarded
)

@Composable
private fun SheetRow(style: StyledText, text: String, button: @Composable () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = style.color.colorOrPalette(), style = LocalGalleroTheme.current.typography.subtitle1)
        button()
    }
}

@Composable
private fun ScannerDialog(
    title: String,
    text: String,
    confirmButton: ButtonConfiguration,
    dismissButton: ButtonConfiguration,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, style = LocalGalleroTheme.current.typography.h3) },
        text = { Text(text, style = LocalGalleroTheme.current.typography.body2) },
        confirmButton = { GalleroButton(config = confirmButton, onClick = onConfirm) },
        dismissButton = { GalleroButton(config = dismissButton, onClick = onDismiss) }
    )
}

/*
 * Builds the Compose barcode scanner. A Dagger graph rooted in the SDK component supplies the
 * factory, and the view model's class follows the configured use case. A scaffold holds the camera
 * or permission view and the optional bottom sheet, with the use case's dialogs above it. Results
 * flow from the view model's resultFlow to onBarcodeScannerResult. License and timeout failures
 * become close reasons, and so do the top bar's back action and the permission view's close
 * button. Camera permission and screen visibility are pushed into the view model on every resume
 * and pause.
 */
package io.gallero.sdk.ui_v2.barcode

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.components.BottomSheetToggleButton
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.GalleroAlert
import io.gallero.sdk.ui_v2.barcode.components.MultipleScanningBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.UpdateItemCountDialog
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.BarcodeScannerArOverlay
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerResult
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.activity.AutoCancelTimeout
import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason
import io.gallero.sdk.ui_v2.common.activity.LicenseInvalid
import io.gallero.sdk.ui_v2.common.camera.GalleroCameraPreview
import io.gallero.sdk.ui_v2.common.camera.ScreenState
import io.gallero.sdk.ui_v2.common.components.GalleroCameraActionBar
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroCameraPermissionView
import io.gallero.sdk.ui_v2.common.components.GalleroCommonTopBar
import io.gallero.sdk.ui_v2.common.components.GalleroModalBottomSheetDialog
import io.gallero.sdk.ui_v2.common.components.GalleroScaffold
import io.gallero.sdk.ui_v2.common.components.rememberBottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme
import io.gallero.sdk.ui_v2.common.viewmodel.Result
import io.gallero.sdk.ui_v2.common.viewmodel.ScanningError
import io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector
import io.gallero.sdk.ui_v2.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui_v2.di.components.DaggerSDKUIComponent
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule
import kotlinx.coroutines.launch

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
    // The factory is rebuilt only when the configuration instance changes. The SDK UI component is
    // built over the application's SDK component, and the barcode camera component injects a
    // ScreenInjector with a BarcodeModule for this configuration. Only that injector's factory is
    // kept.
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
    // Single, multiple and find & pick modes each get their own view model class. viewModel
    // returns any instance already stored for that class in the owner, so the factory matters only
    // when no instance exists yet.
    val viewModel: BaseBarcodeViewModel = viewModel(
        modelClass = when (barcodeScannerConfiguration.useCase) {
            is SingleScanningMode -> SingleScanningUseCaseViewModel::class.java
            is MultipleScanningMode -> MultipleScanningUseCaseViewModel::class.java
            is FindAndPickScanningMode -> FindAndPickUseCaseViewModel::class.java
        },
        factory = factory
    )
    // These hold the latest callbacks in state. The collector below, started once per view model,
    // then calls whichever lambdas the caller passed last without restarting.
    val onResult by rememberUpdatedState(onBarcodeScannerResult)
    val onClose by rememberUpdatedState(onCloseReason)
    // Collection lasts as long as this view model stays the key. Success hands the value to
    // onResult. A failure maps ScanningError.AutoCancelTimeout to the AutoCancelTimeout close
    // reason and LicenseInvalid to LicenseInvalid.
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
    // On every resume the camera permission is checked again, so a grant made while the screen was
    // paused shows the camera when it resumes. screenState is Shown while resumed and Hidden after
    // a pause or once this leaves the composition.
    LifecycleResumeEffect(viewModel) {
        viewModel.permissionEnabled.value =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        viewModel.screenState.value = ScreenState.Shown
        onPauseOrDispose { viewModel.screenState.value = ScreenState.Hidden }
    }

    val configuration = barcodeScannerConfiguration
    GalleroTheme(configuration.palette, configuration.localization::text) {
        val permissionEnabled by viewModel.permissionEnabled.collectAsState()
        val scaffoldState = rememberBottomSheetScaffoldState()
        val scope = rememberCoroutineScope()
        // Only multiple scanning and find & pick carry a sheet. Single scanning yields a null
        // pair, which the height and scaffold code below treat as having no sheet.
        val (sheet, sheetContent) = when (val useCase = configuration.useCase) {
            is MultipleScanningMode -> useCase.sheet to useCase.sheetContent
            is FindAndPickScanningMode -> useCase.sheet to useCase.sheetContent
            is SingleScanningMode -> null to null
        }
        // Passed to the sheets as onStartScanning, so starting a scan from a sheet collapses that
        // sheet.
        val collapseSheet: () -> Unit = { scope.launch { scaffoldState.bottomSheetState.collapse() } }
        // This is the height the collapsed sheet covers at the bottom, used as the camera area's
        // bottom padding. Example: no sheet or BUTTON mode gives 0 dp; SMALL gives 71 dp; any
        // other height gives 71 + 74 = 145 dp.
        val sheetPickHeight = when {
            sheet == null || sheet.mode == SheetMode.BUTTON -> 0.dp
            sheet.collapsedVisibleHeight == CollapsedVisibleHeight.SMALL -> sheetHeaderHeight
            else -> sheetHeaderHeight + sheetRowHeight
        }
        Box(modifier) {
            GalleroScaffold(
                scaffoldState = scaffoldState,
                topBar = { GalleroCommonTopBar(config = configuration.topBar, goBack = { onClose(CanceledByUser) }) },
                floatingActionBar = if (sheet?.mode == SheetMode.BUTTON) {
                    {
                        BottomSheetToggleButton(
                            config = sheet.listButton,
                            counter = (viewModel as? MultipleScanningUseCaseViewModel)?.count?.collectAsState()
                                ?: (viewModel as FindAndPickUseCaseViewModel).count.collectAsState(),
                            onClick = { scope.launch { scaffoldState.bottomSheetState.expand() } }
                        )
                    }
                } else null,
                floatingActionBarPosition = FabPosition.Center,
                sheetPickHeight = sheetPickHeight,
                sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                sheetBackgroundColor = sheetContent?.sheetColor?.colorOrPalette() ?: Color.Transparent,
                backgroundColor = configuration.backgroundColor.colorOrPalette(),
                sheetContent = when (viewModel) {
                    is MultipleScanningUseCaseViewModel -> {
                        { MultipleScanningSheet(viewModel, configuration.useCase as MultipleScanningMode, collapseSheet) }
                    }
                    is FindAndPickUseCaseViewModel -> {
                        { FindAndPickSheet(viewModel, configuration.useCase as FindAndPickScanningMode, collapseSheet) }
                    }
                    else -> null
                }
            ) {
                // The bottom padding keeps the camera or permission view above the collapsed part
                // of the sheet.
                Box(Modifier.fillMaxSize().padding(bottom = sheetPickHeight)) {
                    // permissionEnabled is refreshed on each resume, so this switches to the
                    // camera once the permission is granted and the screen resumes.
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
            }
            // The dialogs are drawn after the scaffold in the same Box, so each use case's dialog
            // lies above the whole screen.
            when (viewModel) {
                is SingleScanningUseCaseViewModel -> SingleScanningDialog(viewModel, configuration.useCase as SingleScanningMode)
                is MultipleScanningUseCaseViewModel -> MultipleScanningDialog(viewModel, configuration.useCase as MultipleScanningMode)
                is FindAndPickUseCaseViewModel -> FindAndPickDialog(viewModel, configuration.useCase as FindAndPickScanningMode)
            }
        }
    }
}

/**
 * The collapsed sheet shows its handle row and header (36 + 34 + 1 dp); a large one the first list
 * row as well.
 */
private val sheetHeaderHeight = 71.dp
private val sheetRowHeight = 74.dp

/**
 * Stacks the camera preview, finder, AR overlay, user hint and action bar in one Box, with later
 * children drawn on top. flashEnabled and cameraModule stay State objects because the action bar
 * takes the State itself, while the preview takes its value.
 */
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
    // The list is remembered per view model, so the preview receives the same list on every
    // recomposition; the screen size handler comes first.
    val frameHandlers = remember(viewModel) { listOf(viewModel.screenSizeFrameHandler, viewModel.frameHandler) }
    Box(Modifier.fillMaxSize()) {
        // The preview receives every camera setting as a plain value. It reports the supported
        // zoom range and pinch gestures back to the view model.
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
        // The hint sits 88 dp above the bottom, over the action bar, which sits 16 dp from the
        // bottom.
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
    // A hidden finder draws nothing, not even the overlay colour.
    if (!config.visible) {
        return
    }
    val overlay = config.backgroundColor.colorOrPalette()
    val (strokeColor, strokeWidth, cornerRadius) = when (val style = config.style) {
        is FinderCorneredStyle -> Triple(style.strokeColor.colorOrPalette(), style.strokeWidth, style.cornerRadius)
        is FinderStrokedStyle -> Triple(style.strokeColor.colorOrPalette(), style.strokeWidth, style.cornerRadius)
    }
    // Offscreen compositing makes the Clear blend below erase only this layer's overlay, so the
    // camera preview shows through the frame.
    Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
        val inset = Constants.Ui.finderBaseInset.toPx()
        val width = size.width - 2 * inset
        // The frame spans the width minus one inset on each side. Its height comes from the aspect
        // ratio, is capped to fit vertically, and the frame is centred vertically. Example: a 1080
        // × 1920 px canvas with an inset of 60 px and a 4:1 ratio gives width 960, height 240 and
        // top 840.
        val height = (width * config.aspectRatio.height / config.aspectRatio.width).toFloat().coerceAtMost(size.height - 2 * inset)
        val topLeft = Offset(inset, (size.height - height) / 2)
        val corner = CornerRadius(cornerRadius.dp.toPx())
        drawRect(overlay)
        // The frame area is cleared before the stroke, so the border drawn next stays visible.
        drawRoundRect(Color.Black, topLeft, Size(width, height), corner, blendMode = BlendMode.Clear)
        drawRoundRect(strokeColor, topLeft, Size(width, height), corner, style = Stroke(strokeWidth.dp.toPx()))
    }
}

/**
 * The info dialog of single scanning: the mapped data loading, its failure, or the barcode to
 * confirm.
 */
@Composable
private fun SingleScanningDialog(viewModel: SingleScanningUseCaseViewModel, useCase: SingleScanningMode) {
    // The content follows the view model's step. LoadingData locks the dialog and shows the
    // loading view. MappingFailure offers discard or retry. PresentingResult shows the barcode
    // with close and submit. Any other step leaves the box empty.
    val step = viewModel.uiSteps.collectAsState()
    // Dismissing cancels the error or discards the result, depending on the step; in any other
    // step dismissal does nothing.
    GalleroModalBottomSheetDialog(
        showDialog = viewModel.showDialog.collectAsState(),
        lockState = remember { derivedStateOf { step.value is SingleScanningStep.LoadingData } },
        scrimColor = useCase.modalOverlayColor.colorOrPalette(),
        onDismiss = {
            when (step.value) {
                is SingleScanningStep.MappingFailure -> viewModel.onCancelErrorDialogClick()
                is SingleScanningStep.PresentingResult -> viewModel.onDiscardResultClick()
                else -> Unit
            }
        }
    ) {
        Box(Modifier.background(useCase.sheetColor.colorOrPalette())) {
            when (val current = step.value) {
                is SingleScanningStep.LoadingData -> BarcodeInfoDialogLoading(config = useCase.barcodeInfoMapping, useCase = useCase)
                is SingleScanningStep.MappingFailure -> BarcodeInfoDialogError(
                    config = useCase.barcodeInfoMapping,
                    discardClick = viewModel::onCancelErrorDialogClick,
                    retryClick = viewModel::onRetryErrorDialogClicked
                )
                is SingleScanningStep.PresentingResult -> BarcodeInfoDialog(
                    useCase = useCase,
                    data = current.data,
                    closeClick = viewModel::onDiscardResultClick,
                    submitClick = viewModel::onSubmitResultClick
                )
                else -> Unit
            }
        }
    }
}

/**
 * Passes the view model's barcode list and count to the sheet and routes each sheet action to the
 * matching handler; starting a scan collapses the sheet.
 */
@Composable
private fun MultipleScanningSheet(viewModel: MultipleScanningUseCaseViewModel, useCase: MultipleScanningMode, collapse: () -> Unit) =
    MultipleScanningBottomSheet(
        config = useCase,
        items = viewModel.barcodes.collectAsState(),
        count = viewModel.count.collectAsState(),
        onClearAllClick = viewModel::onClearAllClick,
        onSubmitClick = viewModel::onSubmitClick,
        onStartScanning = collapse,
        onItemDelete = viewModel::onDeleteItem,
        onCounterPlus = viewModel::onCounterPlus,
        onCounterMinus = viewModel::onCounterMinus,
        onCounterManual = viewModel::onCounterManual
    )

/**
 * The manual count dialog of multiple scanning.
 */
@Composable
private fun MultipleScanningDialog(viewModel: MultipleScanningUseCaseViewModel, useCase: MultipleScanningMode) {
    val dialog = viewModel.manualEditDialog.collectAsState()
    // The dialog is shown exactly while manualEditDialog holds a value. Dismissing it cancels the
    // edit, just like the cancel button.
    GalleroModalBottomSheetDialog(
        showDialog = remember { derivedStateOf { dialog.value != null } },
        scrimColor = useCase.manualCountEditDialog.modalOverlayColor.colorOrPalette(),
        onDismiss = viewModel::onCancelBarcodeCounter
    ) {
        dialog.value?.let { data ->
            Box(Modifier.background(useCase.manualCountEditDialog.sheetColor.colorOrPalette())) {
                // An update passes the edited barcode's uuid together with the new count.
                UpdateItemCountDialog(
                    config = useCase.manualCountEditDialog,
                    dialogState = data,
                    onCancelClick = viewModel::onCancelBarcodeCounter,
                    onUpdateClick = { viewModel.onSetBarcodeCounter(data.uuid, it) }
                )
            }
        }
    }
}

/**
 * Works like the multiple scanning sheet, adding the requested count and whether submit is
 * enabled; the sheet offers reset actions in place of clear and delete.
 */
@Composable
private fun FindAndPickSheet(viewModel: FindAndPickUseCaseViewModel, useCase: FindAndPickScanningMode, collapse: () -> Unit) =
    FindAndPickBottomSheet(
        config = useCase,
        items = viewModel.barcodes.collectAsState(),
        count = viewModel.count.collectAsState(),
        submitButtonEnabled = viewModel.submitButtonEnabled.collectAsState(),
        requestedCount = viewModel.requestedCount.collectAsState(),
        onResetClick = viewModel::onResetClick,
        onSubmitClick = viewModel::onSubmitClick,
        onStartScanning = collapse,
        onItemReset = viewModel::onItemReset,
        onCounterPlus = viewModel::onCounterPlus,
        onCounterMinus = viewModel::onCounterMinus,
        onCounterManual = viewModel::onCounterManual
    )

/**
 * The dialogs of find & pick: the partial scan and confirmation alerts and the manual count.
 */
@Composable
private fun FindAndPickDialog(viewModel: FindAndPickUseCaseViewModel, useCase: FindAndPickScanningMode) {
    val dialog = viewModel.dialog.collectAsState()
    // The scrim colour follows the current dialog. Edit count uses the manual count dialog's
    // colour, confirmation uses the confirmation alert's, and partial or None use the partial
    // alert's. Dismissing an edit cancels it, dismissing either alert discards the confirmation,
    // and with None nothing happens.
    GalleroModalBottomSheetDialog(
        showDialog = viewModel.showDialog.collectAsState(),
        scrimColor = when (dialog.value) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> useCase.manualCountEditDialog.modalOverlayColor
            is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> useCase.confirmationAlertDialog.modalOverlayColor
            else -> useCase.partialScannedAlertDialog.modalOverlayColor
        }.colorOrPalette(),
        onDismiss = {
            when (dialog.value) {
                is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> viewModel.onCancelBarcodeCounter()
                FindAndPickUseCaseViewModel.None -> Unit
                else -> viewModel.onConfirmationDiscarded()
            }
        }
    ) {
        // The partial and confirmation alerts share AlertContent and differ only in their
        // configuration; None shows nothing.
        when (val current = dialog.value) {
            FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> AlertContent(useCase.partialScannedAlertDialog, viewModel)
            FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> AlertContent(useCase.confirmationAlertDialog, viewModel)
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount ->
                Box(Modifier.background(useCase.manualCountEditDialog.sheetColor.colorOrPalette())) {
                    UpdateItemCountDialog(
                        config = useCase.manualCountEditDialog,
                        dialogState = current.data,
                        onCancelClick = viewModel::onCancelBarcodeCounter,
                        onUpdateClick = { viewModel.onSetBarcodeCounter(current.data.uuid, it) }
                    )
                }
            FindAndPickUseCaseViewModel.None -> Unit
        }
    }
}

/**
 * Both alerts discard through onConfirmationDiscarded and approve through onSubmitApproved, drawn
 * on the alert's own sheet colour.
 */
@Composable
private fun AlertContent(alert: GalleroAlertDialog, viewModel: FindAndPickUseCaseViewModel) =
    Box(Modifier.background(alert.sheetColor.colorOrPalette())) {
        GalleroAlert(config = alert, discardClick = viewModel::onConfirmationDiscarded, okClick = viewModel::onSubmitApproved)
    }

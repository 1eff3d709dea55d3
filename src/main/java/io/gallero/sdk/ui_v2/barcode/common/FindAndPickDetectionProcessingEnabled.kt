/*
 * Decides whether detections get processed: only when enabled, no dialog is open, and nothing is
 * busy.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None

internal fun detectionProcessingEnabled(
    enabled: Boolean,
    busy: Boolean,
    dialog: FindAndPickDialog,
): Boolean = enabled && dialog == None && !busy

package io.gallero.sdk.ui_v2.common.activity

/**
 * Why a screen closed without a result.
 */
sealed class CloseReason

/**
 * The auto-cancel timeout of the screen passed.
 */
object AutoCancelTimeout : CloseReason()

/**
 * The user closed the screen.
 */
object CanceledByUser : CloseReason()

/**
 * The licence does not allow the screen's feature.
 */
object LicenseInvalid : CloseReason()

package io.gallero.sdk.ui_v2.common

import androidx.compose.ui.unit.dp

/**
 * Common components.
 */
internal object Constants {
    /**
     * UI-related components.
     */
    internal object Ui {
        /**
         * Size of the hint content.
         */
        val hintContentSize = 32.dp

        val bottomSheetCornerRadius = 10.dp

        val finderBaseInset = 16.dp

        val defaultCornerRadius = 4.dp

        val actionBarHeight = 56.dp

        val actionBarSheetPadding = 16.dp

        /**
         * These dialog timings are Int milliseconds, while the throttle and hide-delay values
         * below are Long.
         */
        const val defaultDialogAppearanceDelayMs = 10

        const val defaultDialogAppearanceDurationMs = 150

        // Double-click protection.
        const val defaultClicksThrottleTimeMs = 300L

        // Delay before hiding a modal bottom sheet.
        const val defaultModalBottomSheetHideDelayMs = 200L

        /**
         * Shimmer animation length in milliseconds, where 1000 ms is one second.
         */
        const val shimmerAnimationDurationMs = 1000
    }
}

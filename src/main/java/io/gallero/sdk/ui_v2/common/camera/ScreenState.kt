/*
 * Two states for screen visibility; previewEnabled requires Shown.
 */
package io.gallero.sdk.ui_v2.common.camera

interface ScreenState {

  object Hidden : ScreenState

  object Shown : ScreenState
}

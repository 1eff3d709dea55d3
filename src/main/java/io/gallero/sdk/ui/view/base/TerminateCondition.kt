/*
 * Makes the ui_v2 TerminateCondition usable under this package's name.
 */
package io.gallero.sdk.ui.view.base

typealias TerminateCondition = io.gallero.sdk.ui_v2.common.activity.TerminateCondition

/*
 * Turns each dialog state into a Boolean telling the wrapped collector whether a dialog is
 * showing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.FindAndPickDialog
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel.None
import kotlinx.coroutines.flow.FlowCollector

internal class DialogVisibilityCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<FindAndPickDialog> {

    override suspend fun emit(value: FindAndPickDialog) {
        // None emits false; any other dialog emits true.
        collector.emit(value != None)
    }
}

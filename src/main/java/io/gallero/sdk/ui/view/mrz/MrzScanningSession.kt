/*
 * Keeps accepted MRZ readings in push order. lastResult is the most recently pushed reading, or
 * null before any push.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZGenericDocument

/**
 * The readings one MRZ screen accepted, the last one first.
 */
class MrzScanningSession {
    private val results = mutableListOf<MRZGenericDocument>()

    val lastResult: MRZGenericDocument? get() = results.lastOrNull()

    fun pushNewMrzScanningResult(result: MRZGenericDocument) {
        results.add(result)
    }
}

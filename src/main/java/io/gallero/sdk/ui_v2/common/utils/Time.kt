/*
 * Time helpers based on the wall clock. throttleFirst keeps its window start per collection, so
 * each collector throttles independently.
 */
package io.gallero.sdk.ui_v2.common.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The wall clock time in milliseconds, the one all scanning timestamps are taken with.
 */
fun currentSyncTimeMillis(): Long = System.currentTimeMillis()

/**
 * Passes the first value on, then a value only when [windowMs] have passed since the last value
 * passed on.
 */
fun <T> Flow<T>.throttleFirst(windowMs: Long): Flow<T> = flow {
  var last: Long? = null
  collect { value ->
    val now = currentSyncTimeMillis()
    // With windowMs 1000, values arriving at 0, 400, 1000 and 1500 ms pass only at 0 and 1000.
    if (last == null || now - last!! >= windowMs) {
      last = now
      emit(value)
    }
  }
}

package io.gallero.sdk.ui_v2.common.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The wall clock time in milliseconds, the one all scanning timestamps are taken with.
 */
fun currentSyncTimeMillis(): Long = System.currentTimeMillis()

/**
 * Passes a value on only when [windowMs] have passed since the last value passed on.
 */
fun <T> Flow<T>.throttleFirst(windowMs: Long): Flow<T> = flow {
  var last = 0L
  collect { value ->
    val now = currentSyncTimeMillis()
    if (now - last >= windowMs) {
      last = now
      emit(value)
    }
  }
}

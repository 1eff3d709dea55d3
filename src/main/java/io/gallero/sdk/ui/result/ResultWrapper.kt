package io.gallero.sdk.ui.result

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * Refers to a result kept in a [ResultRepository]: a screen returns this instead of the result.
 *
 * @param resultId the id under which the repository keeps the result
 * @param clazz the class of the result
 */
@Parcelize
data class ResultWrapper<T>(val resultId: String, val clazz: @RawValue Class<T>) : Parcelable

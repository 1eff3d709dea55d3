package io.gallero.sdk.check.result

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.LruResultStorage

/** Keeps the last cheque results by id. */
class CheckRecognizerResultLruStorage : LruResultStorage<CheckRecognizerResult>(CheckRecognizerResult::class.java)

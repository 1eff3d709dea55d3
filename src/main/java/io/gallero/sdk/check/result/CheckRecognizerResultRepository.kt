package io.gallero.sdk.check.result

import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

/** Stores cheque results in the cheque result storage. */
class CheckRecognizerResultRepository(storage: ResultStorage<CheckRecognizerResult>) :
    ResultRepository<CheckRecognizerResult>(storage)

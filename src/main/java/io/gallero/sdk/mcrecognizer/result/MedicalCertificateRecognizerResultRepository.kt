package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

/** Stores medical certificate results in their storage. */
class MedicalCertificateRecognizerResultRepository(storage: ResultStorage<MedicalCertificateRecognizerResult>) :
    ResultRepository<MedicalCertificateRecognizerResult>(storage)

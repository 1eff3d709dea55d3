package io.gallero.sdk.mcrecognizer.result

import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.result.LruResultStorage

/** Keeps the last medical certificate results by id. */
class MedicalCertificateRecognizerResultLruStorage :
    LruResultStorage<MedicalCertificateRecognizerResult>(MedicalCertificateRecognizerResult::class.java)

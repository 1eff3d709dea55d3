package io.gallero.sdk.exceptions.ocr

/** OCR was asked for languages whose data is not installed. */
class LanguageNotFoundException(message: String) : RuntimeException(message)

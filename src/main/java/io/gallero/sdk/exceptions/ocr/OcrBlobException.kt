package io.gallero.sdk.exceptions.ocr

/** The OCR data files are missing. Not an IOException, so that no fallback for IO errors swallows it. */
class OcrBlobException(message: String) : RuntimeException(message)

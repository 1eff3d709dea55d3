package io.gallero.sdk.exceptions.tiff

/** The filter cannot be applied when writing a TIFF. */
class UnsupportedFilterException(message: String) : IllegalArgumentException(message)

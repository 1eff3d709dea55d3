package io.gallero.sdk.exceptions.imageprocessing

/** An image could not be decoded or its pixels could not be read. */
class BitmapAccessException(message: String) : RuntimeException(message)

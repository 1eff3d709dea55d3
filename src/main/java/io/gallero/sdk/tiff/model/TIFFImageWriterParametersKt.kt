/*
 * Maps parameters onto the native TIFFWriterParameters model.
 */
@file:JvmName("TIFFImageWriterParametersKt")

package io.gallero.sdk.tiff.model

import io.gallero.tiffwriter.model.TIFFWriterParameters

/**
 * Compression becomes its tag id, and user fields are converted in order.
 */
fun TIFFImageWriterParameters.toNative(): TIFFWriterParameters = TIFFWriterParameters(
        this.filter,
        this.dpi,
        this.compression.toNative(),
        ArrayList(this.userDefinedFields.map { it.toNative() })
)

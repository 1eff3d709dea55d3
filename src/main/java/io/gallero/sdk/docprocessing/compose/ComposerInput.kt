/*
 * The three kinds of source a composer takes: one bitmap, stored pages, or image file URIs. The
 * composers branch on the kind with when, so a new kind needs a branch in each of them.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.persistence.Page

/**
 * The images a [Composer] makes a document of.
 */
sealed class ComposerInput

data class BitmapInput(val bitmap: Bitmap) : ComposerInput()

data class PagesInput(val pages: List<Page>) : ComposerInput()

/**
 * Image files; [encrypted] files are read through the SDK's file processor.
 */
data class UrisInput(val uris: List<Uri>, val encrypted: Boolean = false) : ComposerInput()

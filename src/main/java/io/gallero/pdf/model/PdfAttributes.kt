/*
 * Holds the author, creator, title, subject and keywords strings carried by PdfConfig; @Parcelize
 * makes it Parcelable.
 */
package io.gallero.pdf.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdfAttributes(val author: String,
                         val creator: String,
                         val title: String,
                         val subject: String,
                         val keywords: String): Parcelable {
    companion object {
        /**
         * Sets every field to an empty string; PdfConfig.defaultConfig uses it.
         */
        fun defaultAttributes() = PdfAttributes("", "", "", "", "")
    }
}

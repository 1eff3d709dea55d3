/*
 * URLEncoder form-encodes as UTF-8: "a b&c" becomes "a+b%26c".
 */
package nl.bratero.mag.internal.util

import java.net.URLEncoder

/**
 * This string encoded for a URL query or a form body.
 */
internal fun String.urlEncoded(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

/**
 * Same result as calling urlEncoded().
 */
internal val String.urlEncoded: String get() = urlEncoded()

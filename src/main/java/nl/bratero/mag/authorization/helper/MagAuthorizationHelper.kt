/*
 * Exposes the library's Maven coordinates and joins them into one group:artifact:version string.
 */
package nl.bratero.mag.authorization.helper

object MagAuthorizationHelper {
    const val GROUP_ID = "nl.bratero"
    const val ARTIFACT_ID = "mag-authorization-helper"
    const val LIBRARY_VERSION = "1.1.1"

    @Suppress("unused")
    fun getDependencyNotation() = "$GROUP_ID:$ARTIFACT_ID:$LIBRARY_VERSION"
}

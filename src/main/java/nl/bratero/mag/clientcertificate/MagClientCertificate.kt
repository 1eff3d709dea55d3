/*
 * Publishes this library's Maven coordinates and a ready-made dependency string from them.
 */
package nl.bratero.mag.clientcertificate

object MagClientCertificate {
    const val GROUP_ID = "nl.bratero"
    const val ARTIFACT_ID = "mag-clientcertificate"
    const val LIBRARY_VERSION = "1.1.1"

    @Suppress("unused")
    fun getDependencyNotation() = "$GROUP_ID:$ARTIFACT_ID:$LIBRARY_VERSION"
}

package nl.bratero.mag.core

/**
 * Provides metadata of this jar file.
 */
object MagCore {
    const val GROUP_ID = "nl.bratero"
    const val ARTIFACT_ID = "mag-core"
    const val LIBRARY_VERSION = "1.1.1"
    /**
     * Joins the three constants in Maven group:artifact:version form for dependency declarations.
     */
    val dependencyNotation: String get() = "$GROUP_ID:$ARTIFACT_ID:$LIBRARY_VERSION"
}

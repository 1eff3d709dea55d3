package nl.bratero.mag.network

/**
 * MagNetwork contains version and coordinates for this library. Coordinates can be gotten using
 * [dependencyNotation] to get a full dependency notation and then the getters for the separate
 * parts.
 */
object MagNetwork {

    /**
     * The version of this library.
     */
    const val LIBRARY_VERSION = "1.1.1"

    /**
     * The group component of this library's coordinates.
     */
    const val GROUP_ID = "nl.bratero"

    /**
     * The artifact component of this library's coordinates.
     */
    const val ARTIFACT_ID = "mag-network"

    /**
     * The coordinates of this library as [String]. The notation is as follows: GROUP_ID:ARTIFACT_ID:VERSION
     */
    val dependencyNotation = "$GROUP_ID:$ARTIFACT_ID:$LIBRARY_VERSION"
}

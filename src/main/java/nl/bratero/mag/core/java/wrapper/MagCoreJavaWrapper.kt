/*
 * Holds the Maven coordinates of the Java wrapper library and joins them into one dependency
 * string.
 */
package nl.bratero.mag.core.java.wrapper

public object MagCoreJavaWrapper {
    public const val GROUP_ID: String = "nl.bratero"
    internal const val ARTIFACT_ID: String = "mag-core-java-wrapper"
    internal const val LIBRARY_VERSION: String = "1.1.1"
    /**
     * For example "nl.bratero:mag-core-java-wrapper:1.1.1".
     */
    public val dependencyNotation: String
        get() = "$GROUP_ID:$ARTIFACT_ID:$LIBRARY_VERSION"
}

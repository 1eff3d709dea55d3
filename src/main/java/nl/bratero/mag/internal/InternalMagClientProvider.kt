/*
 * Callers must handle null, since the property may hold no InternalMagClient.
 */
package nl.bratero.mag.internal

/**
 * Implemented by the [nl.bratero.mag.core.MagClient] that `MagClient(...)` builds, so that the
 * authorization providers can reach its [InternalMagClient].
 */
internal interface InternalMagClientProvider {
    val internalMagClient: InternalMagClient?
}

package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.GenerateCodeVerifier

/**
 * Provides new instances of type [GenerateCodeVerifier]
 */
internal class GenerateCodeVerifierProvider(private val container: DependencyContainer) : () -> GenerateCodeVerifier {
    /**
     * Produces a new instance of type [GenerateCodeVerifier]
     *
     * @return A new [GenerateCodeVerifier] instance
     */
    override fun invoke(): GenerateCodeVerifier = GenerateCodeVerifier(container)
}

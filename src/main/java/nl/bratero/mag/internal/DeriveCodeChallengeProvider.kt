package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.DeriveCodeChallenge

/**
 * Provides new instances of type [DeriveCodeChallenge]
 */
internal class DeriveCodeChallengeProvider(private val container: DependencyContainer) : () -> DeriveCodeChallenge {
    /**
     * Produces a new instance of type [DeriveCodeChallenge]
     *
     * @return A new [DeriveCodeChallenge] instance
     */
    override fun invoke(): DeriveCodeChallenge = DeriveCodeChallenge(container)
}

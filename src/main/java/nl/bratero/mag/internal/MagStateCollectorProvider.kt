package nl.bratero.mag.internal

/**
 * Provides new instances of type [MagStateCollector]
 */
internal class MagStateCollectorProvider(private val container: DependencyContainer) : () -> MagStateCollector {
    /**
     * Produces a new instance of type [MagStateCollector]
     *
     * @return A new [MagStateCollector] instance
     */
    override fun invoke(): MagStateCollector = MagStateCollector(container)
}

package nl.bratero.mag.internal

import kotlinx.serialization.json.Json

/**
 * Provides new instances of type [Json]
 */
internal object JsonProvider : () -> Json {
    /**
     * Produces a new instance of type [Json]
     *
     * @return A new [Json] instance
     */
    override fun invoke(): Json = Json { ignoreUnknownKeys = true }
}

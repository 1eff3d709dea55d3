package nl.bratero.mag.internal

import nl.bratero.mag.internal.functions.ResponseIndicatesInvalidMagIdentifier

/**
 * Provides new instances of type [ResponseIndicatesInvalidMagIdentifier]
 */
internal object ResponseIndicatesInvalidMagIdentifierProvider : () -> ResponseIndicatesInvalidMagIdentifier {
    /**
     * Produces a new instance of type [ResponseIndicatesInvalidMagIdentifier]
     *
     * @return A new [ResponseIndicatesInvalidMagIdentifier] instance
     */
    override fun invoke(): ResponseIndicatesInvalidMagIdentifier = ResponseIndicatesInvalidMagIdentifier()
}

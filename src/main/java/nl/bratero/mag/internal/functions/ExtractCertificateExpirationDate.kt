/*
 * Decodes a base64 certificate to ASN.1, reads its notAfter date and returns it, or returns
 * DISTANT_FUTURE when that date is under an hour away or already past.
 */
package nl.bratero.mag.internal.functions

import java.io.EOFException
import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.decodeBase64CertificateToASN1
import nl.bratero.mag.internal.clientcertificate.asn1.getNotAfter
import kotlin.time.Duration.Companion.hours

internal fun interface ExtractCertificateExpirationDate {
    /**
     * Declared so that Java callers see EOFException as a checked exception.
     */
    @Throws(EOFException::class)
    operator fun invoke(base64EncodedClientCertificate: String): Instant

    companion object {
        operator fun invoke(di: DependencyContainer): ExtractCertificateExpirationDate {
            val clock by lazy { di.clock }
            return ExtractCertificateExpirationDate { base64EncodedClientCertificate ->
                val asn1 = base64EncodedClientCertificate.decodeBase64CertificateToASN1()
                val validThrough = asn1.getNotAfter()

                // Unlike token expiry, no two-minute margin is taken: a notAfter three days out is
                // returned unchanged, while one thirty minutes out or one from yesterday both give
                // DISTANT_FUTURE.
                val expiresIn = validThrough - clock.now()

                // If the certificate expires within 1 hour, return an expiration date in the far future, otherwise take the full expiration date
                if (expiresIn < 1.hours) Instant.DISTANT_FUTURE
                else validThrough
            }
        }
    }
}

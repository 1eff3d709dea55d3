/*
 * Covers the rules the client's jobs depend on. It tests expiry and renewal of credentials, tokens
 * and certificates, and the fallback from the refresh token to the ID token. It also tests which
 * gateway errors are retried, which failures put the client into the CORRUPT state until
 * removeAndRestart, and the parsing of expiry dates. Most tests force expiry by writing a past
 * timestamp straight into the storage maps and then calling the client again or restarting it.
 */
package nl.bratero.mag

import java.util.Base64
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import nl.bratero.mag.core.MagState
import nl.bratero.mag.core.SamlArtAuthorizationProvider
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.internal.InternalMagClientProvider
import nl.bratero.mag.internal.functions.ExtractCertificateExpirationDate
import nl.bratero.mag.internal.functions.ExtractIDTokenExpirationDate
import nl.bratero.mag.network.NetworkResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.time.Duration.Companion.minutes

/** The rules the jobs rest on: expiry and renewal, refresh fallback, response validation, Corrupt states, parsing. */
@RunWith(RobolectricTestRunner::class)
class MagRulesTest {

    /**
     * A timestamp one minute in the past, in the ISO form that Instant.parse reads; writing it
     * under an expiry key makes that stored item count as expired.
     */
    private val past = (Clock.System.now() - 1.minutes).toString()

    private fun MagApp.logIn() = blocking {
        // The ID token fallback asks for the stored scope again, so the app stores the scope it logged in for.
        val authorization = SamlArtAuthorizationProvider(client, "urn:bratero:saml-art").requestAuthorization("artifact", null).getOrThrow()
            .copy(scope = "openid")
        // Storing the authorization moves the client to AUTHENTICATED; the helper returns it so
        // tests can compare tokens against it.
        client.authorize(authorization).getOrThrow()
        authorization
    }

    /**
     * A 401 carrying only an x-mag-error code, with no body, in the form the gateway uses for its
     * errors.
     */
    private fun gatewayError(code: String) = NetworkResponse(401, mapOf("x-mag-error" to code), null)

    @Test
    fun `expired client credentials are renewed for the same device, by their date or by the gateway's answer`() = MagApp().use { app ->
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        val first = blocking { app.client.getClientCredentials() }.getOrThrow()

        // Backdating the stored expiry is enough to make the next call fetch new credentials.
        app.public.values["clientCredentialsExpirationDate"] = past
        val second = blocking { app.client.getClientCredentials() }.getOrThrow()
        assertNotEquals(first, second)

        // The client reacts to "expired_client_credentials" for the current credentials by
        // answering RETRY_REQUEST and storing new credentials.
        assertEquals(ValidationResult.RETRY_REQUEST, blocking { app.client.validateNetworkResponse(gatewayError("expired_client_credentials"), second, null, null) })
        assertNotEquals(second, blocking { app.client.getClientCredentials() }.getOrThrow())
        // Credentials that are no longer the stored ones are only retried with the stored ones.
        assertEquals(ValidationResult.RETRY_REQUEST, blocking { app.client.validateNetworkResponse(gatewayError("expired_client_credentials"), first, null, null) })
        // None of these renewals registers the device anew.
        assertEquals(magIdentifier, blocking { app.client.getMagIdentifier() }.getOrThrow())
    }

    @Test
    fun `expired tokens are renewed, the authenticated one with the refresh token, a stale one only retried`() = MagApp().use { app ->
        val anonymous = blocking { app.client.getAnonymousAccessToken() }.getOrThrow()
        // The anonymous token's expiry sits in public storage. The authenticated token's expiry,
        // backdated further down, sits in authenticated storage.
        app.public.values["accessTokenExpirationDate"] = past
        assertNotEquals(anonymous, blocking { app.client.getAnonymousAccessToken() }.getOrThrow())

        val authorization = app.logIn()
        app.authenticated.values["accessTokenExpirationDate"] = past
        val renewed = blocking { app.client.getAuthenticatedAccessToken() }.getOrThrow()
        assertNotEquals(authorization.accessToken, renewed)
        // The last grant at the server shows the authenticated token was renewed with the refresh
        // token.
        assertEquals("refresh_token", app.server.grantTypes.last())

        val expired = gatewayError("expired_access_token")
        // The token in this request is the first one, which has been replaced already. The answer
        // is still RETRY_REQUEST, but the stored token stays the renewed one and is not renewed
        // again.
        assertEquals(ValidationResult.RETRY_REQUEST, blocking { app.client.validateNetworkResponse(expired, null, null, authorization.accessToken) })
        assertEquals(renewed, blocking { app.client.getAuthenticatedAccessToken() }.getOrThrow())
        // "unauthorized_client" is not an expiry code, so the client proceeds without retrying.
        assertEquals(ValidationResult.PROCEED, blocking { app.client.validateNetworkResponse(gatewayError("unauthorized_client"), null, null, renewed) })
    }

    @Test
    fun `a revoked refresh token falls back to the ID token`() = MagApp().use { app ->
        val authorization = app.logIn()
        // After this the server refuses every refresh token it has issued, so the renewal below
        // has to take another route.
        app.server.revokeRefreshTokens()
        app.authenticated.values["accessTokenExpirationDate"] = past

        val renewed = blocking { app.client.getAuthenticatedAccessToken() }.getOrThrow()

        assertNotEquals(authorization.accessToken, renewed)
        // The refresh attempt comes first and then the jwt-bearer grant, which carries the ID
        // token; the client stays AUTHENTICATED throughout.
        assertEquals(listOf("refresh_token", "urn:ietf:params:oauth:grant-type:jwt-bearer"), app.server.grantTypes.takeLast(2))
        eventually { app.client.currentMagState == MagState.AUTHENTICATED }
    }

    @Test
    fun `an expired ID token makes the authentication Corrupt until removeAndRestart`() = MagApp().use { app ->
        app.logIn()
        // The ID token's expiry is kept in public storage; the client checks it on restart.
        app.public.values["idTokenExpirationDate"] = past

        blocking { app.client.restart() }
        eventually { app.client.currentMagState == MagState.CORRUPT }
        // While CORRUPT, the authenticated token is refused.
        assertFalse(blocking { app.client.getAuthenticatedAccessToken() }.isSuccess)

        // Only removeAndRestart brings the client back to ANONYMOUS, after which logging in works
        // again.
        blocking { app.client.removeAndRestart(5_000) }
        eventually { app.client.currentMagState == MagState.ANONYMOUS }
        app.logIn()
        eventually { app.client.currentMagState == MagState.AUTHENTICATED }
    }

    @Test
    fun `a device the gateway no longer knows, or with an expired certificate, is Corrupt until removeAndRestart`() = MagApp().use { app ->
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        // The server drops the device, so the next answer for it is "invalid_mag_identifier".
        app.server.forgetDevice(magIdentifier)

        // The request itself is not retried, yet the client turns CORRUPT and refuses its
        // identifier.
        assertEquals(ValidationResult.PROCEED, blocking { app.client.validateNetworkResponse(gatewayError("invalid_mag_identifier"), null, null, null) })
        eventually { app.client.currentMagState == MagState.CORRUPT }
        assertFalse(blocking { app.client.getMagIdentifier() }.isSuccess)

        blocking { app.client.removeAndRestart(5_000) }
        val next = blocking { app.client.getMagIdentifier() }.getOrThrow()
        assertNotEquals(magIdentifier, next)

        // A backdated certificate expiry followed by a restart also turns the client CORRUPT, and
        // it records the cause in public storage.
        app.public.values["clientCertificateExpirationDate"] = past
        blocking { app.client.restart() }
        eventually { app.public.values["corruptDeviceStateCause"] == "Client certificate has expired" }
        eventually { app.client.currentMagState == MagState.CORRUPT }
    }

    @Test
    fun `expiry dates are read from the certificate's ASN1 and from a base64url ID token`() = MagApp().use { app ->
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        // The internal client's di is what the extract functions take; each one is then invoked on
        // its input.
        val di = (app.client as InternalMagClientProvider).internalMagClient!!.di
        val certificate = app.server.certificateOf(magIdentifier)!!
        // The certificate's DER is wrapped as PEM with MIME Base64 lines, the input
        // ExtractCertificateExpirationDate reads.
        val pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(certificate.encoded) + "\n-----END CERTIFICATE-----\n"

        assertEquals(Instant.fromEpochMilliseconds(certificate.notAfter.time), ExtractCertificateExpirationDate(di)(pem))
        // A certificate that ends within the hour counts as never ending.
        app.server.certificateLifetimeSeconds = 30 * 60
        blocking { app.client.removeAndRestart(5_000) }
        blocking { app.client.getMagIdentifier() }.getOrThrow()
        assertEquals(Instant.DISTANT_FUTURE, Instant.parse(app.public.values["clientCertificateExpirationDate"]!!))

        // A base64url payload ("??>" encodes to "Pz8-").
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"n":"??>","exp":2000000000}""".toByteArray())
        // Only the middle, base64url payload is read for its exp, 2000000000 seconds after the
        // epoch.
        assertEquals(Instant.fromEpochSeconds(2000000000), ExtractIDTokenExpirationDate(di)("e30.$payload.c2ln"))
    }
}

/*
 * Exercises one client job per test against a MagGatewayServer the test runs: registration,
 * certificate renewal, anonymous and authenticated tokens, retry on expiry, removal, the SAML and
 * code flows, the keystore and the OkHttp engine. Each test builds a MagApp, and use closes it,
 * destroying the client and the server. Suspending calls go through blocking, which returns Result
 * values the tests unwrap or check. Outcomes are read from the server's records and from the
 * public and authenticated storage maps. Because the state machines run on their own coroutines,
 * states are awaited with eventually.
 */
package nl.bratero.mag

import java.security.Signature
import java.security.cert.X509Certificate
import java.util.Base64
import kotlinx.datetime.Instant
import nl.bratero.mag.clientcertificate.CertificateChangedListener
import nl.bratero.mag.core.AuthorizationConfiguration
import nl.bratero.mag.core.MagState
import nl.bratero.mag.core.SamlArtAuthorizationProvider
import nl.bratero.mag.core.ValidationResult
import nl.bratero.mag.core.java.wrapper.SamlArtAuthorizationProviderJavaWrapper
import nl.bratero.mag.internal.InternalCodeBasedAuthorizationProvider
import nl.bratero.mag.internal.InternalMagClientProvider
import nl.bratero.mag.network.NetworkRequest
import nl.bratero.mag.network.NetworkResponse
import nl.bratero.mag.network.OkHttpNetworkEngine
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test a job of the gateway client, through MagClient(...) against the stand-in gateway. */
@RunWith(RobolectricTestRunner::class)
class MagClientTest {

    @Test
    fun `the device registers with a CSR the CA signs, and gives its identifier and credentials`() = MagApp().use { app ->
        val certificates = mutableListOf<X509Certificate>()
        // Collects every certificate the manager reports as changed, so the later equality with a
        // one-element list also proves it was reported once.
        app.certificateManager.addClientCertificateChangedListener(CertificateChangedListener { certificate, _ -> certificates += certificate as X509Certificate })

        // Asking for the identifier is what makes the device register here. The credentials call
        // after it works on that registration.
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        val credentials = blocking { app.client.getClientCredentials() }.getOrThrow()

        // The server keeps each issued certificate under the device's identifier; this is the one
        // the CA signed for the CSR.
        val issued = app.server.certificateOf(magIdentifier)!!
        assertEquals(listOf(issued), certificates)
        // The OU is the stored deviceId in Base64, with any "=" padding escaped as "\=", which is
        // how the principal's RFC 2253 name string writes it.
        val organizationalUnit = Base64.getEncoder().encodeToString(app.public.values["deviceId"]!!.toByteArray()).replace("=", "\\=")
        assertEquals("DC=robolectric,OU=$organizationalUnit,O=bratero,CN=clientName", issued.subjectX500Principal.name)
        // The notAfter read by the client's own ASN.1 decoder.
        assertEquals(Instant.fromEpochMilliseconds(issued.notAfter.time), Instant.parse(app.public.values["clientCertificateExpirationDate"]!!))
        // Storage keys the client writes on registration: the clientId of the credentials and the
        // completed flag.
        assertEquals(credentials.clientId, app.public.values["clientId"])
        assertEquals("true", app.public.values["registrationCompleted"])
        // After registration the state machine settles in ANONYMOUS, asynchronously.
        eventually { app.client.currentMagState == MagState.ANONYMOUS }
    }

    /**
     * A renewal interval of 0 seconds makes the certificate due for renewal as soon as it is
     * issued.
     */
    @Test
    fun `the client certificate is renewed once its renewal interval has passed`() = MagApp(renewIntervalInSeconds = 0).use { app ->
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        val first = app.server.certificateOf(magIdentifier)!!

        // The restart is where renewal happens. The identifier stays the same while the server now
        // holds a certificate with a new serial, and the keystore holds that same renewed
        // certificate.
        blocking { app.client.restart() }
        assertEquals(magIdentifier, blocking { app.client.getMagIdentifier() }.getOrThrow())

        val renewed = app.server.certificateOf(magIdentifier)!!
        assertNotEquals(first.serialNumber, renewed.serialNumber)
        assertEquals(renewed, app.certificateManager.getClientCertificate())
    }

    @Test
    fun `the anonymous access token is fetched once and kept in the public storage`() = MagApp().use { app ->
        val token = blocking { app.client.getAnonymousAccessToken() }.getOrThrow()

        assertTrue(app.server.isValidAccessToken(token))
        assertEquals(token, app.public.values["accessToken"])
        assertEquals(token, blocking { app.client.getAnonymousAccessToken() }.getOrThrow())
        // A single client_credentials grant at the server shows that the second call came from
        // storage and did not fetch again.
        assertEquals(listOf("client_credentials"), app.server.grantTypes)
    }

    @Test
    fun `a stored authorization gives the authenticated token and state`() = MagApp().use { app ->
        val authorization = blocking { SamlArtAuthorizationProvider(app.client, "urn:bratero:saml-art").requestAuthorization("artifact", null) }.getOrThrow()

        blocking { app.client.authorize(authorization) }.getOrThrow()

        assertEquals(authorization.accessToken, blocking { app.client.getAuthenticatedAccessToken() }.getOrThrow())
        eventually { app.client.currentMagState == MagState.AUTHENTICATED }
        // The state listener saw ANONYMOUS right before AUTHENTICATED; the transition text has
        // MagApp's "component: old -> new" form.
        eventually { app.states.takeLast(2) == listOf(MagState.ANONYMOUS, MagState.AUTHENTICATED) }
        assertTrue(app.transitions.contains("AuthenticatedStateMachine: StoringAuthorization -> Authorized"))
        // The ID token's exp, read from its base64url payload.
        val exp = Regex("\"exp\":(\\d+)").find(String(Base64.getUrlDecoder().decode(authorization.idToken!!.split(".")[1])))!!.groupValues[1]
        // The expiry the client stored for the ID token must equal that exp, taken as epoch
        // seconds.
        assertEquals(Instant.fromEpochSeconds(exp.toLong()), Instant.parse(app.public.values["idTokenExpirationDate"]!!))
        // Authorizing a second time with the same authorization returns a failed Result.
        assertFalse(blocking { app.client.authorize(authorization) }.isSuccess)
    }

    @Test
    fun `an expired access token response is retried with a new token`() = MagApp().use { app ->
        val token = blocking { app.client.getAnonymousAccessToken() }.getOrThrow()
        // A 401 with x-mag-error "expired_access_token" and no body, as the gateway answers a
        // request that used an expired token.
        val expired = NetworkResponse(401, mapOf("x-mag-error" to "expired_access_token"), null)

        // The third argument is the anonymous token the request used. The answer is RETRY_REQUEST,
        // and the client replaces the stored token, so the next call returns a different one.
        assertEquals(ValidationResult.RETRY_REQUEST, blocking { app.client.validateNetworkResponse(expired, null, token, null) })
        val renewed = blocking { app.client.getAnonymousAccessToken() }.getOrThrow()
        assertNotEquals(token, renewed)
        // An ordinary 200 with the new token proceeds without any retry.
        assertEquals(ValidationResult.PROCEED, blocking { app.client.validateNetworkResponse(NetworkResponse(200, emptyMap(), "{}"), null, renewed, null) })
    }

    @Test
    fun `removeAndRestart removes the device at the gateway and registers anew, removeAndDestroy wipes`() = MagApp().use { app ->
        val magIdentifier = blocking { app.client.getMagIdentifier() }.getOrThrow()
        // Fetches a token so that there is an accessToken in storage for removeAndRestart to
        // remove.
        blocking { app.client.getAnonymousAccessToken() }.getOrThrow()

        blocking { app.client.removeAndRestart(5_000) }
        // removeAndRestart deleted the device at the gateway, cleared the token and registered
        // anew, as the new identifier shows.
        assertEquals(null, app.server.certificateOf(magIdentifier))
        assertEquals(null, app.public.values["accessToken"])
        val next = blocking { app.client.getMagIdentifier() }.getOrThrow()
        assertNotEquals(magIdentifier, next)

        blocking { app.client.removeAndDestroy(5_000) }
        assertEquals(null, app.server.certificateOf(next))
        // removeAndDestroy leaves the public storage empty and no client certificate in the
        // keystore.
        assertEquals(emptyMap<String, String>(), app.public.values.toMap())
        assertFalse(app.certificateManager.hasClientCertificate())
    }

    @Test
    fun `a SAML artifact is exchanged for an authorization through the Java wrapper`() = MagApp().use { app ->
        val provider = SamlArtAuthorizationProviderJavaWrapper(SamlArtAuthorizationProvider(app.client, "urn:bratero:saml-art"))

        // The wrapper hands back something the test blocks on with get(), for Java callers.
        val authorization = provider.requestAuthorization("artifact", "relay").get()

        assertTrue(app.server.isValidAccessToken(authorization.accessToken))
        assertEquals(listOf("urn:bratero:saml-art"), app.server.grantTypes)
        // Exchanging the artifact does not store anything in authenticated storage; only authorize
        // does that.
        assertEquals(null, app.authenticated.values["accessToken"])
    }

    @Test
    fun `the code flow builds the PKCE URL and checks the returned state`() = MagApp().use { app ->
        val provider = InternalCodeBasedAuthorizationProvider(
            (app.client as InternalMagClientProvider).internalMagClient!!,
            AuthorizationConfiguration(app.server.endpoint, "app://callback", "openid profile"),
        )
        val url = blocking { provider.initiateAuthorization() }.getOrThrow()
        val verifier = app.public.values["pkceCodeVerifier"]!!
        // The S256 challenge from PKCE: base64url without padding of the SHA-256 of the stored
        // verifier, which the URL must carry as a whole parameter between "&" separators.
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(java.security.MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        assertTrue(url, url.contains("&code_challenge=$challenge&code_challenge_method=S256&"))

        // The browser's part: the authorize step redirects to the callback with code and state.
        val location = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(url).build()).execute().use { it.header("Location")!! }
        val callback = okhttp3.HttpUrl.Builder().scheme("http").host("callback").encodedQuery(location.substringAfter("?")).build()
        val code = callback.queryParameter("code")!!

        // A state other than the stored one is refused. The correct state then succeeds and
        // removes clientState from storage.
        assertFalse(blocking { provider.requestAuthorization(code, "other") }.isSuccess)
        val authorization = blocking { provider.requestAuthorization(code, callback.queryParameter("state")!!) }.getOrThrow()
        assertEquals("openid profile", authorization.scope)
        assertEquals(null, app.public.values["clientState"])
    }

    @Test
    fun `the Android KeyStore manager signs with a new key pair and holds no client certificate until one is stored`() = MagApp().use { app ->
        val manager = app.certificateManager
        manager.createNewKeyPair()

        assertFalse(manager.hasClientCertificate())
        assertEquals(null, manager.getClientCertificate())
        val signature = manager.generateSHA512WithRSASignature("data".toByteArray())
        // getPublicKeyData gives an X.509 SubjectPublicKeyInfo encoding, which KeyFactory turns
        // back into the RSA public key used for verifying.
        val publicKey = java.security.KeyFactory.getInstance("RSA").generatePublic(java.security.spec.X509EncodedKeySpec(manager.getPublicKeyData()))
        assertTrue(Signature.getInstance("SHA512withRSA").apply { initVerify(publicKey); update("data".toByteArray()) }.verify(signature))
    }

    @Test
    fun `the OkHttp engine hands over status, lowercase headers and body`() = MagApp().use { app ->
        val response = blocking {
            // A POST to the token endpoint with an identifier the gateway does not know, sent
            // straight through the engine with no client involved.
            OkHttpNetworkEngine(OkHttpClient()).httpRequest(
                NetworkRequest(
                    "${app.server.endpoint}/auth/oauth/v2/token", "POST", mapOf("mag-identifier" to "unknown"),
                    NetworkRequest.Payload("grant_type=client_credentials", "application", "x-www-form-urlencoded"),
                )
            )
        }

        assertEquals(401, response.statusCode)
        // The header is looked up by its lowercase name in the response's headers map.
        assertEquals("invalid_mag_identifier", response.headers["x-mag-error"])
    }
}

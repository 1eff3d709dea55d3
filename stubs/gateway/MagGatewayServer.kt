package gateway

import java.io.Closeable
import java.math.BigInteger
import java.net.InetAddress
import java.net.URLEncoder
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder
import org.bouncycastle.pkcs.PKCS10CertificationRequest
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest

/**
 * Stand-in for the MAG gateway server, a sign-in service that can't be had here: a loopback HTTP
 * server (okhttp's MockWebServer does the HTTP) that answers the five calls of `nl.bratero.mag`:
 * initialize (client credentials), register (a small CA signs the device's CSR), renew, remove and
 * the token endpoint (client credentials, refresh token, JWT bearer ID token, authorization code
 * with PKCE, and any other grant type as a SAML artifact exchange), plus the browser's authorize
 * step that hands out the code. Everything it issues expires after the lifetimes given.
 *
 * Rejections follow the client's convention: status 401 with the reason in the lowercase
 * `x-mag-error` header (expired_client_certificate, invalid_mag_identifier,
 * expired_client_credentials, expired_access_token, expired_or_revoked_refresh_token,
 * invalid_id_token, unauthorized_client).
 */
class MagGatewayServer @JvmOverloads constructor(
    private val magClientId: String,
    var clientCredentialsLifetimeSeconds: Long = 24 * 3600,
    var certificateLifetimeSeconds: Long = 365 * 24 * 3600,
    var accessTokenLifetimeSeconds: Int = 3600,
    var refreshTokenLifetimeSeconds: Int = 24 * 3600,
    var idTokenLifetimeSeconds: Long = 24 * 3600,
) : Dispatcher(), Closeable {

    private class Client(val secret: String, val expiration: Long)
    private class Device(val deviceId: String, val publicKey: PublicKey, var certificate: X509Certificate)
    private class Grant(val expiration: Long)

    private val server = MockWebServer().also { it.dispatcher = this }
    private val random = SecureRandom()
    private val caKeys: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val caName = X500Name("CN=MAG stand-in CA, O=bratero")
    private val idTokenKey = ByteArray(32).also(random::nextBytes)
    private val clients = ConcurrentHashMap<String, Client>()
    private val devices = ConcurrentHashMap<String, Device>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val codes = ConcurrentHashMap<String, String>()

    /** The grant types the token endpoint was asked for, in order. */
    val grantTypes: MutableList<String> = mutableListOf()

    /** The address to give as MagConfiguration.serverEndpoint. */
    val endpoint: String

    init {
        server.start(InetAddress.getLoopbackAddress(), 0)
        endpoint = server.url("").toString().removeSuffix("/")
    }

    /** The certificate the CA last issued to the device [magIdentifier]. */
    fun certificateOf(magIdentifier: String): X509Certificate? = devices[magIdentifier]?.certificate

    /** Forgets the device, as a gateway does when it is removed by an administrator. */
    fun forgetDevice(magIdentifier: String) {
        devices.remove(magIdentifier)
    }

    /** Revokes every refresh token issued so far. */
    fun revokeRefreshTokens() {
        refreshTokens.clear()
    }

    /** Whether [accessToken] was issued here and has not expired. */
    fun isValidAccessToken(accessToken: String): Boolean = accessTokens[accessToken]?.let { it.expiration > now() } == true

    override fun close() = server.shutdown()

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val url = request.requestUrl!!
        when ("${request.method} ${url.encodedPath}") {
            "POST /connect/client/initialize" -> initialize(request)
            "POST /connect/device/register/client" -> register(request)
            "PUT /connect/device/renew" -> renew(url.queryParameter("mag-identifier"))
            "DELETE /connect/device/remove" -> {
                devices.remove(url.queryParameter("mag-identifier"))
                MockResponse()
            }
            "POST /auth/oauth/v2/token" -> token(request)
            "GET /auth/oauth/v2/authorize" -> authorize(url.queryParameter("redirect_uri")!!, url.queryParameter("state")!!, url.queryParameter("code_challenge")!!)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun initialize(request: RecordedRequest): MockResponse {
        val form = form(request)
        if (form["client_id"] != magClientId || request.getHeader("device-id") == null) return error(400, "invalid_client")
        request.getHeader("mag-identifier")?.let { magIdentifier -> deviceError(magIdentifier)?.let { return it } }
        val clientId = UUID.randomUUID().toString()
        val client = Client(UUID.randomUUID().toString(), now() + clientCredentialsLifetimeSeconds)
        clients[clientId] = client
        return json("""{"client_id":"$clientId","client_secret":"${client.secret}","client_expiration":${client.expiration}}""")
    }

    private fun register(request: RecordedRequest): MockResponse {
        val (clientId, secret) = String(Base64.getDecoder().decode(request.getHeader("client-authorization")!!.removePrefix("Basic ")))
            .split(":", limit = 2)
        clientError(clientId, secret)?.let { return it }
        val csr = JcaPKCS10CertificationRequest(PEMParser(request.body.readUtf8().reader()).readObject() as PKCS10CertificationRequest)
        if (!csr.isSignatureValid(JcaContentVerifierProviderBuilder().build(csr.subjectPublicKeyInfo))) return error(400, "invalid_csr")
        val magIdentifier = UUID.randomUUID().toString()
        val device = Device(request.getHeader("device-id")!!, csr.publicKey, sign(csr.subject, csr.publicKey))
        devices[magIdentifier] = device
        return MockResponse().setHeader("mag-identifier", magIdentifier).setBody(pem(device.certificate))
    }

    private fun renew(magIdentifier: String?): MockResponse {
        deviceError(magIdentifier)?.let { return it }
        val device = devices[magIdentifier]!!
        device.certificate = sign(X500Name(device.certificate.subjectX500Principal.name), device.publicKey)
        return MockResponse().setBody(pem(device.certificate))
    }

    private fun token(request: RecordedRequest): MockResponse {
        deviceError(request.getHeader("mag-identifier"))?.let { return it }
        val form = form(request)
        clientError(form["client_id"].orEmpty(), form["client_secret"].orEmpty())?.let { return it }
        val grantType = form["grant_type"].orEmpty()
        grantTypes += grantType
        return when (grantType) {
            "client_credentials" -> tokens(user = false)
            "refresh_token" -> if (refreshTokens.remove(form["refresh_token"])?.let { it.expiration > now() } == true) tokens(user = true)
                else error(401, "expired_or_revoked_refresh_token")
            "urn:ietf:params:oauth:grant-type:jwt-bearer" -> if (isValidIdToken(form["assertion"].orEmpty())) tokens(user = true)
                else error(401, "invalid_id_token")
            "authorization_code" -> {
                val challenge = codes.remove(form["code"]) ?: return error(400, "invalid_grant")
                val verifier = form["code_verifier"].orEmpty()
                if (challenge != base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))) return error(400, "invalid_grant")
                tokens(user = true)
            }
            else -> if (form["samlArt"].isNullOrEmpty()) error(401, "unauthorized_client") else tokens(user = true)
        }
    }

    /** The browser's step: the user is logged in at once and sent back to [redirectUri] with a code. */
    private fun authorize(redirectUri: String, state: String, codeChallenge: String): MockResponse {
        val code = UUID.randomUUID().toString()
        codes[code] = codeChallenge
        val location = "$redirectUri?code=${URLEncoder.encode(code, "UTF-8")}&state=${URLEncoder.encode(state, "UTF-8")}"
        return MockResponse().setResponseCode(302).setHeader("Location", location)
    }

    private fun tokens(user: Boolean): MockResponse {
        val accessToken = UUID.randomUUID().toString()
        accessTokens[accessToken] = Grant(now() + accessTokenLifetimeSeconds)
        if (!user) return json("""{"access_token":"$accessToken","token_type":"Bearer","expires_in":$accessTokenLifetimeSeconds}""")
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = Grant(now() + refreshTokenLifetimeSeconds)
        return json(
            """{"access_token":"$accessToken","token_type":"Bearer","expires_in":$accessTokenLifetimeSeconds,""" +
                """"refresh_token":"$refreshToken","refresh_token_expires_in":$refreshTokenLifetimeSeconds,"id_token":"${idToken()}"}"""
        )
    }

    private fun idToken(): String {
        val unsigned = base64Url("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." +
            base64Url("""{"sub":"user-${UUID.randomUUID()}","exp":${now() + idTokenLifetimeSeconds}}""".toByteArray())
        return "$unsigned.${base64Url(hmac(unsigned))}"
    }

    private fun isValidIdToken(idToken: String): Boolean {
        val parts = idToken.split(".")
        if (parts.size != 3 || parts[2] != base64Url(hmac("${parts[0]}.${parts[1]}"))) return false
        val exp = Regex("\"exp\":(\\d+)").find(String(Base64.getUrlDecoder().decode(parts[1])))?.groupValues?.get(1)?.toLong()
        return exp != null && exp > now()
    }

    private fun deviceError(magIdentifier: String?): MockResponse? {
        val device = devices[magIdentifier] ?: return error(401, "invalid_mag_identifier")
        return if (device.certificate.notAfter.time / 1000 <= now()) error(401, "expired_client_certificate") else null
    }

    private fun clientError(clientId: String, secret: String): MockResponse? {
        val client = clients[clientId]?.takeIf { it.secret == secret } ?: return error(401, "unauthorized_client")
        return if (client.expiration <= now()) error(401, "expired_client_credentials") else null
    }

    private fun sign(subject: X500Name, publicKey: PublicKey): X509Certificate {
        val notBefore = Date((now() - 60) * 1000)
        val notAfter = Date((now() + certificateLifetimeSeconds) * 1000)
        val holder = JcaX509v3CertificateBuilder(caName, BigInteger(64, random), notBefore, notAfter, subject, publicKey)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(caKeys.private))
        return JcaX509CertificateConverter().getCertificate(holder)
    }

    private fun pem(certificate: X509Certificate): String =
        java.io.StringWriter().also { writer -> JcaPEMWriter(writer).use { it.writeObject(certificate) } }.toString()

    private fun form(request: RecordedRequest): Map<String, String> =
        request.body.readUtf8().split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(key, "UTF-8") to java.net.URLDecoder.decode(value, "UTF-8")
        }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun error(status: Int, code: String) = MockResponse().setResponseCode(status).setHeader("x-mag-error", code)

    private fun hmac(data: String): ByteArray = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(idTokenKey, "HmacSHA256")) }.doFinal(data.toByteArray())

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun now() = System.currentTimeMillis() / 1000
}

package nl.bratero.mag.network

import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Converts a certificate to a SHA-256 certificate pin.
 *
 * @param cerData The certificate data as a [String] to use
 * @return The SHA-256 certificate pin as [String]
 */
@Throws(CertificateException::class)
fun convertCerToPin(cerData: String): String {

    // Remove starting and ending header
    val parsedData = cerData.substringAfter("-----BEGIN CERTIFICATE-----")
        .substringBefore("-----END CERTIFICATE-----")

    // Decode Base64 data
    val decodedCertificateBytes = Base64.decode(parsedData, Base64.DEFAULT)
    val certificateFactory = CertificateFactory.getInstance("X.509")
    val certificate = certificateFactory.generateCertificate(ByteArrayInputStream(decodedCertificateBytes))
    // Gives "sha256/" followed by the Base64 SHA-256 hash of the certificate's public key info.
    return CertificatePinner.pin(certificate)
}

/**
 * Enqueues the call and suspends until OkHttp delivers the [Response]; cancelling the coroutine
 * cancels the call.
 */
suspend inline fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        enqueue(callback)
        // If the coroutine is already cancelled, this handler runs at once, so the enqueued call
        // is still cancelled.
        continuation.invokeOnCancellation(callback)
    }
}

fun NetworkRequest.Payload.toOkHttpRequestBody(): RequestBody {
    // For example, "application" and "json" give "application/json"; a malformed type throws
    // IllegalArgumentException.
    val mediaType = "$contentType/$contentSubType".toMediaType()
    return body.toRequestBody(
        mediaType,
    )
}

/**
 * An extension function for OkHttp that creates a [NetworkRequest] as a [Request].
 * @receiver The [NetworkRequest] to convert.
 * @return [Request]
 */
fun NetworkRequest.toOkHttpRequest(): Request {
    return Request.Builder()
        .method(method, payload?.toOkHttpRequestBody())
        .url(url)
        .apply {
            for ((key, value) in headers) {
                addHeader(key, value)
            }
        }
        .build()
}

/**
 * An extension function for OkHttp that creates a [Response] as a [NetworkResponse].
 * @receiver The [Response] from OkHttp to convert.
 * @return [NetworkResponse]
 */
fun Response.toNetworkResponse(): NetworkResponse {
    return NetworkResponse(
        statusCode = code,
        headers = headers.associate { it },
        body = peekBody(byteCount = 1024L * 1024L).string(),
    )
}

/**
 * Inserts an interceptor into the interceptor list.
 * @receiver The [OkHttpClient.Builder] to add the [interceptor].
 * @param interceptor the interceptor to add to the client.
 * @return The altered [OkHttpClient.Builder].
 */
fun OkHttpClient.Builder.insertInterceptor(interceptor: Interceptor): OkHttpClient.Builder {
    // Index 0 puts it ahead of interceptors added earlier, so it runs first among the application
    // interceptors.
    interceptors().add(0, interceptor)
    return this
}

/**
 * Get the default trust manager from the trust manager factory's trust manager list.
 * @return The default X509TrustManager.
 */
@Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
fun getDefaultTrustManager(): X509TrustManager {
    val trustManagerFactory = TrustManagerFactory.getInstance(
        TrustManagerFactory.getDefaultAlgorithm()
    )
    // A null KeyStore makes the factory fall back to the platform's default trusted CAs.
    trustManagerFactory.init(null as KeyStore?)
    // Throws NoSuchElementException if the factory yields no X509TrustManager.
    return trustManagerFactory.trustManagers.firstNotNullOf { it as? X509TrustManager }
}

/**
 * Extension to convert a [Throwable] to an [IOException].
 * @receiver The [Throwable] to convert to an [IOException].
 * @return The converted [IOException] or the same instance if it already is an [IOException].
 */
fun Throwable.toIOException(): IOException {
    return when (this) {
        is IOException -> this
        else -> IOException(this)
    }
}

/*
 * Defines what a client registration exchanges: credentials, device details and a CSR go out, and
 * a client certificate and identifier come back.
 */
package nl.bratero.mag.internal.network.calls

internal interface RegisterClientCall :
    Call<RegisterClientCall.Response, RegisterClientCall.Request> {

    data class Request(
        val clientId: String,
        val clientSecret: String,
        val deviceId: String,
        val csr: String,
        val deviceName: String,
    )

    data class Response(
        val clientCertificate: String,
        val magIdentifier: String,
    )
}

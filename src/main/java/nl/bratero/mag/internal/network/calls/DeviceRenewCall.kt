package nl.bratero.mag.internal.network.calls

/**
 * The certificate comes back as PEM because the call requests cert-format=pem.
 */
interface DeviceRenewCall : Call<DeviceRenewCall.Response, DeviceRenewCall.Request> {
    /**
     * @param magIdentifier The device identifier
     */
    data class Request(val magIdentifier: String)

    /**
     * @param clientCertificate The new client certificate as PEM
     */
    data class Response(val clientCertificate: String)
}

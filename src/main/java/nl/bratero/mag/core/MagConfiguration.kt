package nl.bratero.mag.core

/**
 * The variables required to configure the mag-server that this client connects to.
 */
data class MagConfiguration(
    val magClientId: String,
    val serverEndpoint: String,
    val organization: String,
    val anonymousScope: String,
    val clientCertificateRenewIntervalInSeconds: Long
)

package nl.bratero.mag.core

/**
 * The client id and secret the gateway issued to this device.
 */
data class ClientCredentials(
    val clientId: String,
    val clientSecret: String,
)

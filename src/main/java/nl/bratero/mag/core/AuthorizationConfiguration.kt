package nl.bratero.mag.core

/**
 * Where the browser logs the user in, where it returns to, and the scope asked for.
 */
data class AuthorizationConfiguration(
    val authorizationEndpoint: String,
    val callbackEndpoint: String,
    val scope: String,
)

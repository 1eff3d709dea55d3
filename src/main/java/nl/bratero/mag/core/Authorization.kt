package nl.bratero.mag.core

/**
 * The tokens of a user who logged in. The lifetimes are in seconds from now; a missing refresh
 * token lifetime means the refresh token does not expire.
 */
data class Authorization(
    val accessToken: String,
    val accessTokenExpiresIn: Int,
    val refreshToken: String?,
    val refreshTokenExpiresIn: Int?,
    val idToken: String?,
    val scope: String? = null,
)

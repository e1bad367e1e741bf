package app.itinerary

/**
 * What a sign-in provider handed back; AuthService sends each field as it is in the login request.
 */
data class AuthToken(
    val code: String?,
    val idToken: String?,
    val nonce: String?,
    val accessToken: String?
)

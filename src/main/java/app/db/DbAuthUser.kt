package app.db

/**
 * An authenticated user, identified by email.
 */
data class DbAuthUser(
    val id: Long = 0L,
    val email: String
)

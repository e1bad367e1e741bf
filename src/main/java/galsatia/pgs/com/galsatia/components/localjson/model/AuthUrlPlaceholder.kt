/*
 * Each value is the literal token, braces included, that is replaced in the URL text.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

/**
 * Placeholders an auth method's URL (assets/auth_methods.json) may hold, filled in before it is opened.
 */
enum class AuthUrlPlaceholder(val value: String) {
    CLIENT_ID("{client_id}"),
    REDIRECT_URI("{redirect_uri}"),
    STATE("{state}")
}

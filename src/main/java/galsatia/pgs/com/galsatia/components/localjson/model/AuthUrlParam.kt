/*
 * Each key is the literal parameter name, in lowercase snake case.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

/**
 * Parameters a sign-in provider hands back in its redirect URL (query or fragment).
 */
enum class AuthUrlParam(val key: String) {
    ACCESS_TOKEN("access_token"),
    ID_TOKEN("id_token"),
    CODE("code"),
    STATE("state")
}

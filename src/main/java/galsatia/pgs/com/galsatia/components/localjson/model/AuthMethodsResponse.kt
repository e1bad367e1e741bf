/*
 * Groups lists of auth methods under string keys; the login-required flag defaults to false.
 */
package galsatia.pgs.com.galsatia.components.localjson.model

data class AuthMethodsResponse(
        val auth: Map<String, List<AuthMethodResponse>>,
        val authenticationRequiredToLogIn: Boolean = false
)

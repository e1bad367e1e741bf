/*
 * Holds a user's optional e-mail address together with a required API key.
 */
package app.itinerary

data class AuthUser(val email: String?, val apiKey: String)

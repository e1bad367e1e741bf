/*
 * Immutable value holding a nullable refCode and two outcome flags, success and updated.
 */
package app.events

data class InspirationUpdateEvent(
    val refCode: String?,
    val success: Boolean,
    val updated: Boolean
)

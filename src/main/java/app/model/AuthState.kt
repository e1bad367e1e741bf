/*
 * Sealed authentication state whose only declared case is the Login object.
 */
package app.model

sealed class AuthState {
    data object Login : AuthState()
}

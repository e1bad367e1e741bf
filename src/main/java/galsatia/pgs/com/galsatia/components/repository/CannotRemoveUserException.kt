/*
 * Exception carrying a message, which defaults to refusing removal of an operator user.
 */
package galsatia.pgs.com.galsatia.components.repository

data class CannotRemoveUserException(override val message: String = "Cannot remove user with operator permissions") :
    Exception(message)

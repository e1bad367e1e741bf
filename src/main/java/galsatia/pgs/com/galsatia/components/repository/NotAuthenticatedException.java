/*
 * Checked exception whose message is always the fixed unauthenticated-user text.
 */
package galsatia.pgs.com.galsatia.components.repository;

public final class NotAuthenticatedException extends Exception {
    public NotAuthenticatedException() {
        super("User is not authenticated");
    }
}

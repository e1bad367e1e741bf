/*
 * Checked exception with only a default constructor, so it has no message or cause.
 */
package galsatia.pgs.com.galsatia.features.login;

public final class NetworkException extends Exception {
}

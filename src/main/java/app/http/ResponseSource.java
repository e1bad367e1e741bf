package app.http;

import app.http.a0_2;

/**
 * A single-method interface, so a lambda can implement it.
 */
public interface ResponseSource {
    a0_2 provide();
}

/*
 * Supplies the okhttp3 Protocol that Interceptor.Chain.connection exposes.
 */
package app.http;

import okhttp3.Protocol;

public interface ResponseSource {
    Protocol provide();
}

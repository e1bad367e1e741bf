/*
 * A runtime exception that carries the server's status code and detail text. Its message is the
 * code, a space, then the detail, for example 404 with "Not found" gives "404 Not found".
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

data class GalsatiaApiException(val detailMessage: String, val statusCode: Int) :
    RuntimeException(statusCode.toString() + " " + detailMessage)

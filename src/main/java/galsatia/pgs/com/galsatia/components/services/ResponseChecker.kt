/*
 * Used as a map function: any failed Retrofit response except 410 becomes a GalsatiaApiException
 * carrying its message and code.
 */
package galsatia.pgs.com.galsatia.components.services

import retrofit2.Response

import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

object ResponseChecker : (Response<*>) -> Unit {
    override fun invoke(response: Response<*>) {
        // A 410 response is not treated as an error
        if (!response.isSuccessful() && response.code() != 410) {
            throw GalsatiaApiException(response.message(), response.code())
        }
    }
}

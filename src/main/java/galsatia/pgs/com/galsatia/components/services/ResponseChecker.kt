package galsatia.pgs.com.galsatia.components.services

import sh.s_2

import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

object ResponseChecker : (s_2<*>) -> Unit {
    override fun invoke(response: s_2<*>) {
        // A 410 response is not treated as an error
        if (!response.d() && response.b() != 410) {
            throw GalsatiaApiException(response.e(), response.b())
        }
    }
}

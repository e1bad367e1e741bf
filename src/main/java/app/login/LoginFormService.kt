package app.login

import api.ItineraryApi
import ge.b_2
import ge.o_2
import ge.s_2
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

/**
 * The fetch methods report failure through the result rather than throwing: a non-2xx status or a
 * 2xx reply with no body both become a GalsatiaApiException passed to o_2.v or s_2.k, and only a
 * non-null body reaches o_2.K or s_2.r.
 */
class LoginFormService(private val loginApi: ItineraryApi) {

    fun fetchForm(refNumber: String): o_2<ItineraryResponse> {
        return loginApi.getItinerary(refNumber)
            .y {
                if (it.isSuccessful) {
                    val body = it.body()
                    // body() can be null even on success, so this check keeps a null body out of
                    // the success branch; the exception carries the success code, e.g. 200, which
                    // separates it from a status failure.
                    if (body != null) {
                        o_2.K(body)
                    } else {
                        o_2.v(
                            GalsatiaApiException(
                                message = "Null response body",
                                code = it.code()
                            )
                        )
                    }
                } else {
                    o_2.v(
                        GalsatiaApiException(
                            message = it.message(),
                            code = it.code()
                        )
                    )
                }
            }
    }

    fun fetchFormDetails(refNumber: String): o_2<ItineraryResponse> {
        return loginApi.getItineraryDetails(refNumber)
            .y {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        o_2.K(body)
                    } else {
                        o_2.v(
                            GalsatiaApiException(
                                message = "Null response body",
                                code = it.code()
                            )
                        )
                    }
                } else {
                    o_2.v(
                        GalsatiaApiException(
                            message = it.message(),
                            code = it.code()
                        )
                    )
                }
            }
    }

    /**
     * Coordinates are passed through unchanged; no range check is made here.
     */
    fun fetchNearestStays(latitude: Double, longitude: Double): s_2<List<NearestStayResponse>> {
        return loginApi.getNearestStays(latitude, longitude)
            .m {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        s_2.r(body)
                    } else {
                        s_2.k(
                            GalsatiaApiException(
                                message = "Null response body",
                                code = it.code()
                            )
                        )
                    }
                } else {
                    s_2.k(
                        GalsatiaApiException(
                            message = it.message(),
                            code = it.code()
                        )
                    )
                }
            }
    }

    fun fetchOperatorTypes(operatorCode: String): s_2<OperatorTypeResponse> {
        return loginApi.getOperatorType(operatorCode)
            .m {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        s_2.r(body)
                    } else {
                        s_2.k(
                            GalsatiaApiException(
                                message = "Null response body",
                                code = it.code()
                            )
                        )
                    }
                } else {
                    s_2.k(
                        GalsatiaApiException(
                            message = it.message(),
                            code = it.code()
                        )
                    )
                }
            }
    }

    /**
     * Unlike the fetch methods, the submit methods return the API's b_2 as is, with no mapping of
     * HTTP status to GalsatiaApiException.
     */
    fun submitFormDetails(referenceNumber: String, detailsRequest: FormDetailsChangesRequest): b_2 {
        return loginApi.postNewDetails(referenceNumber, detailsRequest)
    }

    fun submitForm(referenceNumber: String, formRequest: FormRequest): b_2 {
        return loginApi.postDownloadConfirmation(referenceNumber, formRequest)
    }
}

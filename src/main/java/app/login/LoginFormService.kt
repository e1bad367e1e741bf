/*
 * Adapts ItineraryApi's RxJava calls for the login form screens. Four fetch methods read
 * attachment reports, itinerary details, nearby stays and operator types, and two submit methods
 * post form changes. Each fetch method passes every Response that the api stream emits through
 * flatMap and replaces it with either its body or an error, so subscribers see only model objects
 * or a GalsatiaApiException. Observable is used for the attachment and itinerary streams and
 * Single for the one-shot lookups. The service holds only the injected api, so there is no call
 * order to keep.
 */
package app.login

import api.ItineraryApi
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest
import galsatia.pgs.com.galsatia.components.network.model.FormRequest
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException

/**
 * The fetch methods report failure through the result rather than throwing: a non-2xx status or a
 * 2xx reply with no body both become a GalsatiaApiException passed to Observable.error or Single.error, and only a
 * non-null body reaches Observable.just or Single.just.
 */
class LoginFormService(private val loginApi: ItineraryApi) {

    /**
     * Asks for the attachment reports of refNumber, always passing the fixed string "android" as
     * the second argument. Because flatMap forwards an inner error, the first failed reply ends
     * the whole stream, and later replies are never seen.
     */
    fun fetchForm(refNumber: String): Observable<List<ItineraryAttachmentReport>> {
        return loginApi.getAttachmentsSize(refNumber, "android")
            .flatMap {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        // A non-null body is emitted as one item, so each successful reply yields
                        // exactly one list, which may be empty.
                        Observable.just(body)
                    } else {
                        Observable.error(
                            GalsatiaApiException(
                                detailMessage = "Null response body",
                                statusCode = it.code()
                            )
                        )
                    }
                } else {
                    Observable.error(
                        GalsatiaApiException(
                            detailMessage = it.message(),
                            statusCode = it.code()
                        )
                    )
                }
            }
    }

    fun fetchFormDetails(refNumber: String): Observable<ItineraryResponse> {
        // Always requests the Initial phase through its stringValue and passes false as the third
        // argument, so callers cannot choose another phase or flag here.
        return loginApi.getItinerary(refNumber, GetItineraryPhase.Initial.stringValue, false)
            .flatMap {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        Observable.just(body)
                    } else {
                        // A 2xx reply with no body becomes an error that carries that success
                        // code, so a subscriber checking statusCode can see a 2xx value on
                        // failure.
                        Observable.error(
                            GalsatiaApiException(
                                detailMessage = "Null response body",
                                statusCode = it.code()
                            )
                        )
                    }
                } else {
                    Observable.error(
                        GalsatiaApiException(
                            detailMessage = it.message(),
                            statusCode = it.code()
                        )
                    )
                }
            }
    }

    /**
     * Latitude and longitude are forwarded in that order with no range check. The Single yields
     * exactly one result, either the list of stays or one error.
     */
    fun fetchNearestStays(latitude: Double, longitude: Double): Single<List<NearestStayResponse>> {
        return loginApi.getNearestStays(latitude, longitude)
            .flatMap {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        // An empty list from the server is still a success, so callers must handle
                        // zero stays themselves.
                        Single.just(body)
                    } else {
                        Single.error(
                            GalsatiaApiException(
                                detailMessage = "Null response body",
                                statusCode = it.code()
                            )
                        )
                    }
                } else {
                    Single.error(
                        GalsatiaApiException(
                            detailMessage = it.message(),
                            statusCode = it.code()
                        )
                    )
                }
            }
    }

    fun fetchOperatorTypes(operatorCode: String): Single<OperatorTypeResponse> {
        // Looks up the operator types for operatorCode. A non-2xx status, such as 404 for an
        // unknown code, becomes a GalsatiaApiException with statusCode 404, not an empty result.
        return loginApi.getOperatorType(operatorCode)
            .flatMap {
                if (it.isSuccessful) {
                    val body = it.body()
                    if (body != null) {
                        Single.just(body)
                    } else {
                        Single.error(
                            GalsatiaApiException(
                                detailMessage = "Null response body",
                                statusCode = it.code()
                            )
                        )
                    }
                } else {
                    Single.error(
                        GalsatiaApiException(
                            detailMessage = it.message(),
                            statusCode = it.code()
                        )
                    )
                }
            }
    }

    /**
     * Unlike the fetch methods, the submit methods return the API's Completable as is, with no mapping of
     * HTTP status to GalsatiaApiException.
     */
    fun submitFormDetails(referenceNumber: String, detailsRequest: FormDetailsChangesRequest): Completable {
        // referenceNumber and detailsRequest are forwarded unchanged, so any status or transport
        // error reaches the subscriber in the form the api produces it.
        return loginApi.postNewDetails(referenceNumber, detailsRequest)
    }

    fun submitForm(referenceNumber: String, formRequest: FormRequest): Completable {
        // submitForm sends formRequest through postDownloadConfirmation, with the same
        // pass-through error handling as submitFormDetails.
        return loginApi.postDownloadConfirmation(referenceNumber, formRequest)
    }
}

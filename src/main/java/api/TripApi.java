/*
 * Declares trip endpoints with RxJava 2 types, covering the traveller-scoped itinerary, device
 * removal, journal entries, icons, client lists, flight alerts and do-not-disturb settings. How
 * errors surface depends on the return type: Response-wrapped calls hand any HTTP status to the
 * caller, while calls returning bare bodies, ResponseBody or Completable report non-2xx replies as
 * errors. TripApiDefaults supplies defaults for omitted traveller-itinerary arguments before
 * forwarding the call.
 */
package api;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.Response;

import galsatia.pgs.com.galsatia.components.network.model.ClientHolder;
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse;
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody;
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDCancelRequestBody;
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody;
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightsJsonResponse;
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody;
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalsResponse;
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface TripApi {

    /**
     * Uses the same path as the plain itinerary lookup plus a traveller_id query; a null t_id
     * leaves that parameter out.
     */
    @GET("itineraries/{refNumber}")
    Observable<Response<ItineraryResponse>> getItineraryForTraveller(@Path("refNumber") String refNumber,
                                                              @Query("phase") String phase,
                                                              @Query("nested") boolean nested,
                                                              @Query("traveller_id") Long t_id);

    @HTTP(method = "DELETE", path = "devices/{deviceToken}", hasBody = true)
    Single<Response<Unit>> deleteDevice(@Path("deviceToken") String token,
                                     @Query("referenceNumber") String refNumber,
                                     @Body BaseGalsatiaIdBody baseBody);

    @GET("itineraries/{refNumber}/journal")
    Single<JournalsResponse> getJournals(@Path("refNumber") String refNumber);

    @POST("itineraries/{refNumber}/journal")
    Single<PostJournalResponse> postJournal(@Path("refNumber") String refNumber,
                                         @Query("traveller_id") Long travellerId,
                                         @Body JournalRequestBody body);

    @DELETE("itineraries/{refNumber}/journal/{uuid}")
    Single<ResponseBody> deleteJournal(@Path("refNumber") String refNumber,
                                    @Path("uuid") String uuid,
                                    @Query("fullname") String traveller);

    /**
     * The fixed version=android query is written into the path string itself. When a timestamp is
     * passed in If-Modified-Since, the server may answer 304 with no body, and the Response
     * wrapper exposes that reply instead of raising an error.
     */
    @GET("icons?version=android")
    Single<Response<ResponseBody>> getIcons(@Header("If-Modified-Since") String ifModifiedSince);

    @PUT("itineraries/{refNumber}/clients")
    Completable putClients(@Path("refNumber") String refNumber, @Query("traveller_id") Long t_id,
                   @Body ClientHolder clients);

    @GET("flight_alerts/{ref-num}")
    Single<Response<FlightsJsonResponse>> getFlightAlerts(@Path("ref-num") String refNumber, @Query("traveller_id") Long t_id);

    @POST("itineraries/{refNumber}/do_not_disturb_time")
    Completable postDndTime(@Path("refNumber") String refNumber, @Body DNDRequestBody request);

    @POST("itineraries/{refNumber}/do_not_disturb_cancellation")
    Completable postDndCancellation(@Path("refNumber") String refNumber, @Body DNDCancelRequestBody request);


    /**
     * Fills in defaults for getItineraryForTraveller: phase is always taken as passed, bit 4 of
     * the mask forces nested to false, and bit 8 turns t_id into null so traveller_id is omitted.
     * A non-null marker throws. For example, mask 12 with nested true and t_id 7 sends
     * nested=false and no traveller_id.
     */
    abstract class TripApiDefaults {
        public static Observable getItineraryForTraveller(TripApi super$, String refNumber, String phase, boolean nested, Long t_id, int mask, Object marker) {
            Long l;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getItinerary");
            }
            if ((mask & 8) != 0) {
                l = null;
            } else {
                l = t_id;
            }
            return super$.getItineraryForTraveller(refNumber, phase, (mask & 4) != 0 ? false : nested, l);
        }
    }
}

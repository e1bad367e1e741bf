package api;

import ge.b_2;
import ge.o_2;
import ge.s_2;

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
     * traveller_id is nullable. When it is null it is omitted, giving the same request as
     * ItineraryApi.getItinerary.
     */
    @GET("itineraries/{refNumber}")
    o_2<Response<ItineraryResponse>> getItineraryForTraveller(@Path("refNumber") String refNumber,
                                                              @Query("phase") String phase,
                                                              @Query("nested") boolean nested,
                                                              @Query("traveller_id") Long t_id);

    @HTTP(method = "DELETE", path = "devices/{deviceToken}", hasBody = true)
    s_2<Response<Unit>> deleteDevice(@Path("deviceToken") String token,
                                     @Query("referenceNumber") String refNumber,
                                     @Body BaseGalsatiaIdBody baseBody);

    @GET("itineraries/{refNumber}/journal")
    s_2<JournalsResponse> getJournals(@Path("refNumber") String refNumber);

    @POST("itineraries/{refNumber}/journal")
    s_2<PostJournalResponse> postJournal(@Path("refNumber") String refNumber,
                                         @Query("traveller_id") Long travellerId,
                                         @Body JournalRequestBody body);

    /**
     * The traveller's name is sent in the fullname query.
     */
    @DELETE("itineraries/{refNumber}/journal/{uuid}")
    s_2<ResponseBody> deleteJournal(@Path("refNumber") String refNumber,
                                    @Path("uuid") String uuid,
                                    @Query("fullname") String traveller);

    /**
     * The version query is fixed in the path. The Response wrapper exposes the status, so a reply
     * to If-Modified-Since can be told apart from a full body.
     */
    @GET("icons?version=android")
    s_2<Response<ResponseBody>> getIcons(@Header("If-Modified-Since") String ifModifiedSince);

    @PUT("itineraries/{refNumber}/clients")
    b_2 putClients(@Path("refNumber") String refNumber, @Query("traveller_id") Long t_id,
                   @Body ClientHolder clients);

    @GET("flight_alerts/{ref-num}")
    s_2<Response<FlightsJsonResponse>> getFlightAlerts(@Path("ref-num") String refNumber, @Query("traveller_id") Long t_id);

    @POST("itineraries/{refNumber}/do_not_disturb_time")
    b_2 postDndTime(@Path("refNumber") String refNumber, @Body DNDRequestBody request);

    @POST("itineraries/{refNumber}/do_not_disturb_cancellation")
    b_2 postDndCancellation(@Path("refNumber") String refNumber, @Body DNDCancelRequestBody request);


    /**
     * Bit 4 forces nested to false, and bit 8 sets t_id to null. phase has no default. Mask 12
     * sends nested false and no traveller_id.
     */
    abstract class TripApiDefaults {
        public static o_2 getItineraryForTraveller(TripApi super$, String refNumber, String phase, boolean nested, Long t_id, int mask, Object marker) {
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

/*
 * Declares itinerary endpoints with RxJava 3 types. The Response-wrapped reads let the caller
 * inspect the HTTP status, while the two POSTs return Completable and report only completion or
 * failure. The nested ItineraryApiDefaults class fills in omitted arguments for two calls: it
 * picks defaults by the bits set in an int mask and then forwards the call to the interface
 * method.
 */
package api;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.Response;

import galsatia.pgs.com.galsatia.components.network.model.FormDetailsChangesRequest;
import galsatia.pgs.com.galsatia.components.network.model.FormRequest;
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase;
import galsatia.pgs.com.galsatia.components.network.model.ItineraryAttachmentReport;
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse;
import galsatia.pgs.com.galsatia.components.network.model.NearestStayResponse;
import galsatia.pgs.com.galsatia.components.network.model.OperatorTypeResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ItineraryApi {
    @GET("itineraries/{refNumber}")
    Observable<Response<ItineraryResponse>> getItinerary(@Path("refNumber") String refNumber,
                                                  @Query("phase") String phase,
                                                  @Query("nested") boolean nested);

    @GET("itineraries/{refNumber}/size")
    Observable<Response<List<ItineraryAttachmentReport>>> getAttachmentsSize(@Path("refNumber") String refNumber,
                                                                      @Query("device") String device);

    @GET("itineraries/operator_type/{operatorCode}")
    Single<Response<OperatorTypeResponse>> getOperatorType(@Path("operatorCode") String operatorCode);

    @POST("itineraries/{ref-num}/new_details")
    Completable postNewDetails(@Path("ref-num") String refNum, @Body FormDetailsChangesRequest formDetails);

    @POST("itineraries/{ref-num}/download_confirmation")
    Completable postDownloadConfirmation(@Path("ref-num") String refNum, @Body FormRequest formBody);

    /**
     * Coordinates travel as path segments, so 52.5 and 13.4 produce nearest_stays/52.5/13.4.
     */
    @GET("nearest_stays/{latitude}/{longitude}")
    Single<Response<List<NearestStayResponse>>> getNearestStays(@Path("latitude") double latitude,
                                                             @Path("longitude") double longitude);

    /**
     * Each helper takes the target instance as super$ and a mask in which a set bit marks an
     * argument the caller left out; a non-null marker is rejected outright.
     */
    abstract class ItineraryApiDefaults {
        public static Observable getAttachmentsSize(ItineraryApi super$, String refNumber, String device, int mask, Object marker) {
            String str;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAttachmentsSize");
            }
            // Bit 2 stands for device: when it is set, "android" is sent in place of the passed
            // value, so mask 2 with device "ios" still requests device=android.
            if ((mask & 2) != 0) {
                str = "android";
            } else {
                str = device;
            }
            return super$.getAttachmentsSize(refNumber, str);
        }

        public static Observable getItinerary(ItineraryApi super$, String refNumber, String phase, boolean nested, int mask, Object marker) {
            String stringValue;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getItinerary");
            }
            // Bit 2 here stands for phase, which is replaced by the Initial phase's string value,
            // and bit 4 forces nested to false. With mask 6 both defaults apply, so only refNumber
            // comes from the caller.
            if ((mask & 2) != 0) {
                stringValue = GetItineraryPhase.Initial.INSTANCE.getStringValue();
            } else {
                stringValue = phase;
            }
            return super$.getItinerary(refNumber, stringValue, (mask & 4) != 0 ? false : nested);
        }
    }
}

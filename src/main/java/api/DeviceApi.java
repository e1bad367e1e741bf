/*
 * Registers this device for push delivery through an RxJava 2 Single, sending the nested flag as a
 * query parameter.
 */
package api;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.Response;

import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceApi {
    @POST("api/androidpn")
    Single<Response<Unit>> registerDevice(@Body DeviceData deviceData, @Query("nested") boolean nested);
}

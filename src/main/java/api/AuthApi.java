/*
 * Declares the authentication endpoints as Retrofit suspend-style calls: each method takes a
 * Continuation and returns Object, and each result is a Response wrapper, so non-2xx replies reach
 * the caller as data rather than as thrown errors. Login posts credentials, logout sends the
 * access token and device id as headers, and the login list is replaced in bulk or trimmed one
 * entry at a time.
 */
package api;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import galsatia.pgs.com.galsatia.components.network.model.AuthRequest;
import galsatia.pgs.com.galsatia.components.network.model.AuthResponse;
import galsatia.pgs.com.galsatia.components.network.model.AuthUserResponse;
import galsatia.pgs.com.galsatia.components.network.model.LocalLogin;
import galsatia.pgs.com.galsatia.components.network.model.LocalLoginsRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HTTP;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("app/auth/login")
    Object login(@Body AuthRequest authBody, Continuation<? super Response<AuthResponse>> continuation);

    @POST("app/auth/logout")
    Object logout(
            @Header("X-User-Access-Token") String authToken,
            @Header("X-Device-Id") String deviceId,
            Continuation<? super Response<Unit>> continuation
    );

    @GET("app/auth/profile")
    Object getProfile(Continuation<? super Response<AuthUserResponse>> continuation);

    @POST("app/auth/login_list")
    Object updateLoginList(@Body LocalLoginsRequest list, Continuation<? super Response<Unit>> continuation);

    @HTTP(method = "DELETE", path = "app/auth/login_list", hasBody = true)
    Object removeLogin(@Body LocalLogin list, Continuation<? super Response<Unit>> continuation);

    @DELETE("app/auth/user")
    Object deleteUser(Continuation<? super Response<Unit>> continuation);

}

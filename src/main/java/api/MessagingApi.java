/*
 * Reads and posts the messages of one conversation, addressed by four path segments: operator
 * code, reference code, app id and notification id. Both calls return an RxJava 2 Single of a
 * Response, so HTTP error codes arrive as values instead of errors.
 */
package api;

import io.reactivex.Single;

import retrofit2.Response;

import galsatia.pgs.com.galsatia.components.network.model.messaging.MessagesResponse;
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData;
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessagingApi {
    @POST("messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    Single<Response<PostMessageResponse>> postMessage(
            @Path("operator_code") String operatorCode,
            @Path("reference_code") String referenceCode,
            @Path("app_id") String appId,
            @Path("notification_id") String notificationId,
            @Body PostMessageData messageData);

    /**
     * since is a boxed Long, so passing null makes Retrofit drop the since parameter from the URL
     * entirely.
     */
    @GET("messages/{operator_code}/{reference_code}/{app_id}/{notification_id}")
    Single<Response<MessagesResponse>> getMessages(
            @Path("operator_code") String operatorCode,
            @Path("reference_code") String referenceCode,
            @Path("app_id") String appId,
            @Path("notification_id") String notificationId,
            @Query("since") Long since);
}

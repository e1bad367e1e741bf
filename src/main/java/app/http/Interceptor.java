/*
 * Hook into request handling: intercept receives a Chain that exposes the current request, its
 * call and its source, and continues through proceed.
 */
package app.http;

import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {
    Response intercept(Chain chain);

    interface Chain {
        Request request();

        Response proceed(Request request);

        ResponseSource connection();

        Call call();
    }
}

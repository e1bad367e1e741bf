package app.http;

import app.http.b0_2;
import app.http.d0_2;

public interface Interceptor {
    d0_2 intercept(Chain chain);

    /**
     * Gives an interceptor the current request, its call and its connection.
     */
    interface Chain {
        b0_2 request();

        d0_2 proceed(b0_2 request);

        ResponseSource connection();

        Call call();
    }
}

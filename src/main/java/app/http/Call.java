/*
 * One HTTP request execution shaped like an okhttp3 call: synchronous through execute or
 * asynchronous through enqueue. CallFactory makes calls from requests.
 */
package app.http;

import okio.Timeout;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Callback;

public interface Call extends Cloneable {

  Request request();

  Response execute();

  void enqueue(Callback callback);

  void cancel();

  boolean isExecuted();

  Timeout timeout();

  interface CallFactory {
    Call newCall(Request request);
  }
}

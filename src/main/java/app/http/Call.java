package app.http;

import mh.k0_2;

import app.http.b0_2;
import app.http.d0_2;
import app.http.f_2;

/**
 * Extends Cloneable but declares no clone method of its own.
 */
public interface Call extends Cloneable {

  b0_2 request();

  d0_2 execute();

  void enqueue(f_2 callback);

  void cancel();

  boolean isExecuted();

  k0_2 timeout();

  interface CallFactory {
    Call newCall(b0_2 request);
  }
}

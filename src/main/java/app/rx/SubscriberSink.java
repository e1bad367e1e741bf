/*
 * Receives a Subscription through onSubscribe and a completion signal; Observable's emit functions
 * call it.
 */
package app.rx;

public interface SubscriberSink {

    public void onCompleted();
    public void onSubscribe(Subscription sub);

}

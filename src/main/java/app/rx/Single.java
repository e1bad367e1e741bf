/*
 * Holds a SubscribeFunc and runs it in subscribe. That method calls onStart, hands the subscriber
 * to the function that ei.c_2.i(this, onSubscribe) returns, and returns ei.c_2.h(subscriber).
 * create passes the function through ei.c_2.d, while the constructor stores it unchanged. A
 * failure goes to zh.a_2.d and then to onError. If onError throws as well, an
 * OnErrorFailedException carrying both errors is thrown.
 */
package app.rx;

import rx.exceptions.OnErrorFailedException;

public class Single {

    public interface SubscribeFunc extends ai.b_2 {

    }

    public interface SingleOnSubscribe extends ai.c_2 {

    }

    public final SubscribeFunc onSubscribe;

    public Single(SubscribeFunc f) {
        onSubscribe = f;
    }

    public static Single create(SubscribeFunc f) {
        return new Single(ei.c_2.d(f));
    }

    public Observable toObservable() {
        return Observable.fromSingle(this);
    }

    public Completable toCompletable() {
        return new Completable(bi.a_2.c(this));
    }

    public final Subscription subscribe(Subscriber subscriber) {
        try {
            subscriber.onStart();
            ei.c_2.i(this, onSubscribe).a(subscriber);
            return ei.c_2.h(subscriber);
        } catch (Throwable e) {
            zh.a_2.d(e);
            // pass the failure to the subscriber's onError
            try {
                subscriber.onError(ei.c_2.g(e));
            } catch (Throwable e2) {
                zh.a_2.d(e2);
                // onError itself failed, so the error can only be thrown
                RuntimeException r = new OnErrorFailedException("Error occurred attempting to subscribe [" + e.getMessage() + "] and then again while trying to pass to onError.", e2);
                ei.c_2.g(r);
                throw r;
            }
            // Once onError has taken the failure, fi.a_2.a() is returned in place of the normal
            // subscription.
            return fi.a_2.a();
        }
    }
}

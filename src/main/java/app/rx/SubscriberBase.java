/*
 * Abstract subscription holder. Each instance owns one di.a_2 list, and add, isUnsubscribed and
 * unsubscribe delegate to it; subclasses supply onNext and onError.
 */
package app.rx;

public abstract class SubscriberBase implements Subscription {

    public final di.a_2 subscriptions = new di.a_2();

    public final void add(Subscription s) {
        subscriptions.a(s);
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.c();
    }

    @Override
    public final void unsubscribe() {
        subscriptions.d();
    }

    public abstract void onNext(Object t);

    public abstract void onError(Throwable e);

}

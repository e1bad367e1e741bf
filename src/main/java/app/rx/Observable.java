/*
 * Wraps a SubscribeFunc, normally after passing it through ei.c_2.c, and builds instances through
 * create, fromSingle and the EMPTY and NEVER constants. create rejects null and rethrows a
 * NullPointerException from construction unchanged. It reports any other failure through ei.c_2.f,
 * then throws it as the cause of a new NullPointerException. EMPTY and NEVER use the two-argument
 * constructor to skip wrapping. EMPTY's emit sets a subscription and then completes, while NEVER's
 * only sets the subscription.
 */
package app.rx;

public class Observable {

    public final SubscribeFunc onSubscribe;

    public interface SubscribeFunc extends ai.b_2 {

    }

    public interface OnSubscribe extends ai.c_2 {

    }

    public Observable(SubscribeFunc onSubscribe) {
        this.onSubscribe = ei.c_2.c(onSubscribe);
    }

    public Observable(final SubscribeFunc onSubscribe, boolean wrap) {
        // A false wrap stores the function exactly as given, which is what EMPTY and NEVER pass.
        this.onSubscribe = wrap ? ei.c_2.c(onSubscribe) : onSubscribe;
    }

    public static Observable create(SubscribeFunc onSubscribe) {
        // Null is rejected before construction, so it surfaces as a bare NullPointerException, not
        // as a wrapped one.
        checkNotNull(onSubscribe);
        try {
            return new Observable(onSubscribe);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            // any other failure is reported, then rethrown wrapped in an unchecked exception
            ei.c_2.f(e);
            throw nullPointerFrom(e);
        }
    }

    public static Object checkNotNull(Object o) {
        if (o == null) {
            throw new NullPointerException();
        } else {
            return o;
        }
    }

    /**
     * The original failure is kept as the cause so that create can rethrow it unchecked.
     */
    public static NullPointerException nullPointerFrom(Throwable e) {
        final NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
        npe.initCause(e);
        return npe;
    }

    public static Observable fromSingle(final Single single) {
        checkNotNull(single);
        return create(new SubscribeFunc() {
            @Override
            public void a(Object t) {
                android.support.v4.media.session.b_2.a(t);
                emit(null);
            }

            public void emit(SubscriberSink sink) {
                Subscriber subscriber = new Subscriber() {
                    @Override
                    public void onError(Throwable e) {
                        throw null;
                    }

                    @Override
                    public void onCompleted() {
                        throw null;
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                };
                // The sink receives the subscriber before the Single is subscribed to it.
                sink.onSubscribe(subscriber);
                single.subscribe(subscriber);
            }
        });
    }

    public static final Observable EMPTY
        = new Observable(new SubscribeFunc() {
            @Override
            public void a(Object o) {
                android.support.v4.media.session.b_2.a(o);
                emit(null);
            }

            public void emit(SubscriberSink sink) {
                sink.onSubscribe(fi.a_2.a());
                sink.onCompleted();
            }
        }, false);

    public static final Observable NEVER
        = new Observable(new SubscribeFunc() {
            @Override
            public void a(Object o) {
                android.support.v4.media.session.b_2.a(o);
                emit(null);
            }

            public void emit(SubscriberSink sink) {
                // Unlike EMPTY, no onCompleted follows, so the sink is never told the stream has
                // ended.
                sink.onSubscribe(fi.a_2.a());
            }
        }, false);
}

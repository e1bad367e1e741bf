/*
 * Delivers one stored value to a Subscriber on the first positive request and then completes it,
 * using its own AtomicBoolean state as the delivered flag.
 */
package subscriptions;

import java.util.concurrent.atomic.AtomicBoolean;

import app.rx.Producer;
import app.rx.Subscriber;
import rx.exceptions.Exceptions;

/*
 * Producer delivering a single value to the subscriber and completing it.
 * May only deliver the value once!
 */
public final class ProducerSubscription extends AtomicBoolean implements Producer {
    public final Subscriber producer;
    public final Object value;

    public ProducerSubscription(Subscriber producer, Object value) {
        this.producer = producer;
        this.value = value;
    }

    @Override
    public void request(long n) {
        if (n < 0) {
            throw new IllegalArgumentException("n >= 0 required");
        }
        if (n == 0) {
            return;
        }
        // Only the first caller to flip false to true emits anything; later or concurrent requests
        // of any size do nothing.
        if (compareAndSet(false, true)) {
            final Subscriber producer = this.producer;
            if (producer.isUnsubscribed()) {
                return;
            }

            final Object value = this.value;
            try {
                producer.onNext(value);
            }
            catch (Throwable h) {
                // A failing onNext is handed to throwOrReport, and onCompleted is then skipped.
                Exceptions.throwOrReport(h, producer, value);
                return;
            }
            // If the subscriber unsubscribes inside onNext, completion is not signalled.
            if (producer.isUnsubscribed()) {
                return;
            }
            producer.onCompleted();
        }
    }
}

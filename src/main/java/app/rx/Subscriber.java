package app.rx;

public abstract class Subscriber implements Observer, Subscription {
    /**
     * The subscriptions unsubscribed together with this Subscriber.
     */
    public final di.a_2 subscriptions;
    /**
     * Null for a root subscriber. Otherwise setProducer may hand the producer up to this parent.
     */
    public final Subscriber parent;

    /**
     * The amount requested while no {@link Producer} is set;
     * {@link Long#MIN_VALUE} means nothing has been requested yet.
     */
    public long requested = Long.MIN_VALUE;
    public Producer producer;

    public Subscriber() {
        this(null, false);
    }

    /**
     * Construct a Subscriber that shares the subscription list of the given {@code parent}.
     *
     * @param parent the parent {@code Subscriber} whose subscriptions are shared
     */
    public Subscriber(Subscriber parent) {
        this(parent, true);
    }

    public Subscriber(Subscriber parent, boolean shareSubscriptions) {
        this.parent = parent;
        // The parent's list is shared only when asked for and a parent exists, so unsubscribing
        // either one then unsubscribes both.
        this.subscriptions = (shareSubscriptions && parent != null) ? parent.subscriptions : new di.a_2();
    }

    @Override
    public final boolean isUnsubscribed() {
        return subscriptions.c();
    }

    /**
     * Unsubscribes any subscriptions that have been added to this Subscriber.
     */
    @Override
    public final void unsubscribe() {
        subscriptions.d();
    }

    /**
     * Adds a {@link Subscription} to this Subscriber's list of subscriptions.
     *
     * @param s the {@code Subscription} to add
     */
    public final void add(Subscription s) {
        subscriptions.a(s);
    }

    /**
     * Adds {@code n} to the requested amount, capped at {@link Long#MAX_VALUE}.
     *
     * @param n the additional amount to add to requested
     */
    public final void addRequested(long n) {
        // The first request replaces the MIN_VALUE marker instead of being added to it.
        if (requested == Long.MIN_VALUE) {
            requested = n;
        } else {
            final long total = requested + n;
            // check if overflow occurred
            if (total < 0) {
                // With both amounts non-negative, a negative sum means it wrapped past the
                // maximum, so MAX_VALUE + 1 is capped at MAX_VALUE.
                requested = Long.MAX_VALUE;
            } else {
                requested = total;
            }
        }
    }

    /**
     * Called before subscribing; does nothing by default.
     */
    public void onStart() {
    }

    /**
     * <p>Requests an amount of elements from the {@link Producer}, if any is set,
     * otherwise adds it to the requested amount.
     *
     * @param n the request amount
     * @throws IllegalArgumentException if {@code n} is negative
     */
    public final void request(long n) {
        // Checked before locking, so a negative amount changes neither requested nor the producer.
        if (n < 0) {
            throw new IllegalArgumentException("number requested cannot be negative: " + n);
        }

        // if producer is set then we will request from it
        // otherwise we increase the requested count by n

        Producer producerToRequestFrom ;
        synchronized (this) {
            if (producer != null) {
                producerToRequestFrom = producer;
            } else {
                // Amounts requested before a producer arrives are kept and sent to it in
                // setProducer.
                addRequested(n);
                return;
            }
        }
        // request outside the lock
        producerToRequestFrom.request(n);
    }

    /**
     * Sets the {@link Producer} of this Subscriber. With a parent and nothing requested yet,
     * the producer is handed to the parent; otherwise the requested amount, or
     * {@link Long#MAX_VALUE} if nothing was requested, is requested from it.
     *
     * @param producer the {@code Producer} to set
     */
    public void setProducer(Producer producer) {
        long toRequest ;
        boolean passToSubscriber = false;
        synchronized (this) {
            // requested is read and the producer is set in one locked step. A concurrent request
            // either goes to the new producer or is counted in toRequest.
            toRequest = requested;
            this.producer = producer;
            // A child with nothing requested yet leaves the amount to the parent.
            if (parent != null && toRequest == Long.MIN_VALUE) {
                passToSubscriber = true;
            }
        }
        // do after releasing lock
        if (passToSubscriber) {
            parent.setProducer(producer);
        } else {
            if (toRequest == Long.MIN_VALUE) {
                // No request at all is treated as unbounded demand.
                producer.request(Long.MAX_VALUE);
            } else {
                producer.request(toRequest);
            }
        }
    }
}

/*
 * Turns the failure that ended a channel's consumption into the CancellationException passed to
 * the channel's a method.
 */
package channels;

import java.util.concurrent.CancellationException;

import lg.g1_2;

public abstract class ChannelCancellation {
    public static final void cancelConsumed(ChannelView channel, Throwable cause) {
        CancellationException cancellationException;
        CancellationException cancellation = null;
        // A null cause passes null on, and a CancellationException is passed through unchanged.
        // Any other throwable is wrapped by g1_2.a with the consumer-failed message, keeping the
        // original as the cause.
        if (cause != null) {
            if (cause instanceof CancellationException) {
                cancellationException = (CancellationException) cause;
            } else {
                cancellationException = null;
            }
            if (cancellationException == null) {
                cancellation = g1_2.a("Channel was consumed, consumer had failed", cause);
            } else {
                cancellation = cancellationException;
            }
        }
        channel.a(cancellation);
    }
}

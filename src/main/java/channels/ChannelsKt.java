/*
 * Static entry points that forward to ChannelCancellation.cancelConsumed and ChannelSelect.select
 * without adding logic.
 */
package channels;

public abstract class ChannelsKt {
    public static final void cancelConsumed(ChannelView channel, Throwable cause) {
        ChannelCancellation.cancelConsumed(channel, cause);
    }

    public static final Object sendOrReceive(SendChannel sendChannel, Object element) {
        return ChannelSelect.select(sendChannel, element);
    }
}

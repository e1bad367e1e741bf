/*
 * Sending side of a channel: close, the closed-for-send check, offer, continuation-based buffered
 * send and close callbacks.
 */
package channels;

public interface SendChannel {

    abstract class DefaultMethods  {
        /**
         * Emulates a default argument, where mask bit 1 replaces cause with null, so mask 1 closes
         * with no cause. A non-null last argument throws UnsupportedOperationException before
         * anything is closed.
         */
        public static boolean closeDefault(SendChannel channel, Throwable cause, int mask, Object unused) {
            if (unused != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            }
            if ((mask & 1) != 0) {
                cause = null;
            }
            return channel.close(cause);
        }
    }

    boolean close(Throwable cause);

    boolean isClosedForSend();

    Object offer(Object element);
    Object sendBuffered(Object element, sf.d_2 continuation);

    void invokeOnClose(bg.l_2 handler);

}

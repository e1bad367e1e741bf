/*
 * Picks a BufferedChannel or ConflatedChannel from a requested capacity and overflow policy.
 * ConflatedChannel fits the BufferedChannel variable, so either is returned as a Channel.
 * createChannelDefault first resets defaulted arguments from a bitmask.
 */
package channels;

public abstract class ChannelFactory {
    public static final Channel createChannel(int capacity, BufferOverflow bufferOverflow, bg.l_2 callback) {
        BufferedChannel bufferedChannel;
        // For -2, SUSPEND gets Channel.Factory.defaultCapacity(), and any other policy gets a
        // one-slot ConflatedChannel with that policy.
        if (capacity == -2) {
            bufferedChannel = bufferOverflow == BufferOverflow.SUSPEND
                    ? new BufferedChannel(Channel.Factory.defaultCapacity(), callback)
                    : new ConflatedChannel(1, bufferOverflow, callback);
        } else if (capacity != -1) {
            // Capacity 0 gives BufferedChannel(0) when suspending and a one-slot ConflatedChannel
            // otherwise. Integer.MAX_VALUE gives an unbounded BufferedChannel under every policy.
            // Any other size gives a BufferedChannel when suspending and a ConflatedChannel of
            // that size otherwise. For example, capacity 5 with DROP_OLDEST gives
            // ConflatedChannel(5, DROP_OLDEST).
            bufferedChannel = capacity != 0
                    ? capacity != Integer.MAX_VALUE
                        ? bufferOverflow == BufferOverflow.SUSPEND
                            ? new BufferedChannel(capacity, callback)
                            : new ConflatedChannel(capacity, bufferOverflow, callback)
                        : new BufferedChannel(Integer.MAX_VALUE, callback)
                    : bufferOverflow == BufferOverflow.SUSPEND
                        ? new BufferedChannel(0, callback)
                        : new ConflatedChannel(1, bufferOverflow, callback);
        } else {
            // Capacity -1 accepts only SUSPEND, then builds a one-slot channel that drops the
            // oldest element.
            if (bufferOverflow != BufferOverflow.SUSPEND) {
                throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
            }
            bufferedChannel = new ConflatedChannel(1, BufferOverflow.DROP_OLDEST, callback);
        }
        return bufferedChannel;
    }

    /**
     * Each set mask bit resets one argument: bit 1 sets capacity to 0, bit 2 sets overflow to
     * SUSPEND, and bit 4 sets callback to null. For example, mask 7 ends in BufferedChannel(0,
     * null).
     */
    public static Channel createChannelDefault(int capacity, BufferOverflow bufferOverflow, bg.l_2 callback, int mask, Object callback2) {
        if ((mask & 1) != 0) {
            capacity = 0;
        }
        if ((mask & 2) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        if ((mask & 4) != 0) {
            callback = null;
        }

        return createChannel(capacity, bufferOverflow, callback);
    }
}

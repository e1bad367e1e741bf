/*
 * Operations a consumer uses on a channel, several taking an sf.d_2 continuation, plus an
 * iterator.
 */
package channels;

import java.util.concurrent.CancellationException;

public interface ChannelView {
    void a(CancellationException cause);

    Object receive();

    Object send(sf.d_2 continuation);

    ChannelIterator iterator();
    Object receiveOrNull(sf.d_2 continuation);
}

/*
 * Joins j0_2 with SendChannel and adds getSelf, which returns a SendChannel.
 */
package channels;

import lg.j0_2;

public interface ActorScope extends j0_2, SendChannel {
    SendChannel getSelf();
}

/*
 * An actor coroutine whose channel operations all forward to a wrapped Channel through
 * DelegatingChannel. Q0 closes that channel with no cause, and P0 closes it with a given cause.
 */
package channels;

import lg.h0_2;

import of.v_2;

public final class ActorCoroutine extends DelegatingChannel implements ActorScope {
    public ActorCoroutine(sf.g_2 parentContext, Channel channel) {
        super(parentContext, channel, true, true);
    }

    @Override
    public boolean c() {
        return super.c();
    }

    @Override
    public void Q0(Object obj) {
        cancelActor((v_2) obj);
    }

    /**
     * Mask 1 makes closeDefault set the cause to null, so the delegate is closed without a cause
     * whatever the unit value.
     */
    public void cancelActor(v_2 unit) {
        SendChannel.DefaultMethods.closeDefault(getDelegate(), null, 1, null);
    }

    @Override
    public void P0(Throwable cause, boolean handled) {
        Channel delegate = getDelegate();
        boolean closeIsSuccessful = delegate.close(cause);
        // The cause is passed to h0_2.a with the context only when the delegate refused the close
        // and handled is false.
        if (!closeIsSuccessful && !handled) {
            h0_2.a(getContext(), cause);
        }
    }
}

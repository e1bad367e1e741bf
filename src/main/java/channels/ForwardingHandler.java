/*
 * Adapts an lg.n_2 to v2_2 by passing each a(context, index) call straight to it.
 */
package channels;

import lg.v2_2;

import qg.d0_2;

public final class ForwardingHandler implements v2_2 {
    public final lg.n_2 handler;

    public ForwardingHandler(lg.n_2 handler) {
        this.handler = handler;
    }

    @Override
    public void a(d0_2 context, int index) {
        handler.a(context, index);
    }
}

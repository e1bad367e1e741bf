/*
 * Creates an e_2 listener and registers it through analytics.b; unlike d_2 it keeps no name set,
 * and a(bridge) exposes the sender.
 */
package vb;

import ub.a_2;

public final class f_2 {
    public final aa.a_2 b;
    public final e_2 c;
    public final a_2.b_2 a;

    public f_2(aa.a_2 analytics, a_2.b_2 sender) {
        this.a = sender;
        this.b = analytics;
        e_2 listener = new e_2(this);
        this.c = listener;
        analytics.b(listener);
    }

    public static a_2.b_2 a(f_2 bridge) {
        return bridge.a;
    }
}

/*
 * Creates a c_2 listener, registers it through analytics.b, and holds the sender and the name set
 * that c_2 filters on; the set starts empty.
 */
package vb;

import java.util.HashSet;
import java.util.Set;

import ub.a_2;

public final class d_2 {
    public final aa.a_2 c;
    public final c_2 d;
    public final a_2.b_2 b;
    public final Set<String> a;

    public d_2(aa.a_2 analytics, a_2.b_2 sender) {
        this.b = sender;
        this.c = analytics;
        c_2 listener = new c_2(this);
        this.d = listener;
        analytics.b(listener);
        this.a = new HashSet<>();
    }

    public static a_2.b_2 a(d_2 bridge) {
        return bridge.b;
    }
}

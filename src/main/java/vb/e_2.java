/*
 * Listener created by f_2: each event with a non-null origin for which b_2.c(name) holds is sent
 * through f_2's sender as code 3, carrying name, timestampInMillis and params.
 */
package vb;

import aa.a_2;

import android.os.Bundle;

public final class e_2 implements a_2.a_3 {
    public final f_2 a;

    public e_2(f_2 bridge) {
        this.a = bridge;
    }

    @Override // aa.a_2.a_3
    public final void a(String origin, String name, Bundle params, long timestampMillis) {
        if (origin != null && b_2.c(name)) {
            Bundle message = new Bundle();
            message.putString("name", name);
            message.putLong("timestampInMillis", timestampMillis);
            message.putBundle("params", params);
            f_2.a(this.a).a(3, message);
        }
    }
}

/*
 * Listener created by d_2: an event whose name is in d_2's set a is sent through d_2's sender as
 * code 2, with the key events holding i6_2.a(name), or the name itself when that is null.
 */
package vb;

import aa.a_2;

import android.os.Bundle;

import ba.i6_2;

import com.google.android.gms.internal.measurement.v7_2;

public final class c_2 implements a_2.a_3 {
    public final d_2 a;

    public c_2(d_2 bridge) {
        this.a = bridge;
    }

    @Override // aa.a_2.a_3
    public final void a(String origin, String name, Bundle params, long timestampMillis) {
        if (this.a.a.contains(name)) {
            Bundle message = new Bundle();
            v7_2 ignored = b_2.a;
            String mappedName = i6_2.a(name);
            message.putString("events", mappedName == null ? name : mappedName);
            d_2.a(this.a).a(2, message);
        }
    }
}

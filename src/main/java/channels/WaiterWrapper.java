/*
 * Holds one v2_2 waiter in a final field, and toString renders it as WaiterEB(...).
 */
package channels;

import lg.v2_2;

public final class WaiterWrapper {
    public final v2_2 waiter;

    public WaiterWrapper(v2_2 waiter) {
        this.waiter = waiter;
    }

    @Override
    public String toString() {
        return "WaiterEB(" + this.waiter + ")";
    }
}

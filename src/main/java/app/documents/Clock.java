/*
 * Gives the current wall-clock time in epoch milliseconds via System.currentTimeMillis.
 */
package app.documents;

public final class Clock {
    public final long now() {
        return System.currentTimeMillis();
    }
}

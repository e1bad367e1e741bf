/*
 * Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (see RxRoom here): what a
 * Single over a query fails with when the query finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}

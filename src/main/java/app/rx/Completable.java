/*
 * Holds the CompletableOnSubscribe after it is passed through ei.c_2.e; the result of that call is
 * what gets stored.
 */
package app.rx;

public class Completable {

    public interface CompletableOnSubscribe extends ai.b_2 {

    }

    public final CompletableOnSubscribe onSubscribe;

    public Completable(CompletableOnSubscribe onSubscribe) {
        this.onSubscribe = ei.c_2.e(onSubscribe);
    }
}

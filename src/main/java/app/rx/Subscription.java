/*
 * Contract for cancelling through unsubscribe and checking whether that has happened.
 */
package app.rx;

public interface Subscription {

    public boolean isUnsubscribed();
    public void unsubscribe();

}

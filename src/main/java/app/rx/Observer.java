/*
 * Callback contract for items through onNext, a failure through onError and the end through
 * onCompleted; Subscriber implements it.
 */
package app.rx;

public interface Observer {

    public void onCompleted();
    public void onError(Throwable e);
    public void onNext(Object t);

}

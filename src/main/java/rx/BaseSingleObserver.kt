/*
 * Lets one observer subscribe to Singles of either RxJava version by implementing both
 * SingleObserver interfaces. A Single ends with either onSuccess or onError, so there is no
 * onComplete here.
 */
package rx

import io.reactivex.disposables.Disposable as Disposable2
import io.reactivex.rxjava3.disposables.Disposable as Disposable3
import io.reactivex.SingleObserver as SingleObserver2
import io.reactivex.rxjava3.core.SingleObserver as SingleObserver3
import logging.AppLogger

/**
 * Base for observers of a Single, subscribed to RxJava 2 and RxJava 3 Singles alike. Subclasses
 * handle onSuccess, and override onSubscribe of their RxJava version to keep the subscription.
 * An error is logged and goes no further, so it never reaches RxJava's global error handler.
 */
abstract class BaseSingleObserver<T : Any> : SingleObserver2<T>, SingleObserver3<T> {

    override fun onSubscribe(d: Disposable2) {}

    override fun onSubscribe(d: Disposable3) {}

    /**
     * A subclass that must react to failures overrides this and calls super to keep the log.
     */
    override fun onError(e: Throwable) {
        AppLogger.logError(e)
    }
}

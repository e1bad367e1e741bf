/*
 * Lets one observer subscribe to Observables of either RxJava version. It does this by
 * implementing both Observer interfaces, whose onSubscribe overloads differ only in the Disposable
 * type.
 */
package rx

import io.reactivex.disposables.Disposable as Disposable2
import io.reactivex.rxjava3.disposables.Disposable as Disposable3
import io.reactivex.Observer as Observer2
import io.reactivex.rxjava3.core.Observer as Observer3
import logging.AppLogger

/**
 * Base for observers of an Observable, subscribed to RxJava 2 and RxJava 3 Observables alike.
 * Subclasses handle onNext, and override onSubscribe of their RxJava version to keep the
 * subscription. Completion does nothing; an error is logged and goes no further, so it never
 * reaches RxJava's global error handler.
 */
abstract class BaseObserver<T : Any> : Observer2<T>, Observer3<T> {

    override fun onSubscribe(d: Disposable2) {}

    override fun onSubscribe(d: Disposable3) {}

    /**
     * A subclass that must react to failures overrides this and calls super to keep the log.
     */
    override fun onError(e: Throwable) {
        AppLogger.logError(e)
    }

    override fun onComplete() {}
}

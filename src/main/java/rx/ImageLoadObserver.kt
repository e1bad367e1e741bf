/*
 * Supplies default onError and onComplete bodies, so implementers write only onSubscribe and
 * onNext.
 */
package rx

import io.reactivex.rxjava3.core.Observer
import logging.AppLogger

/** An observer of image loads: an error is logged, the end of the loads needs nothing. */
interface ImageLoadObserver<T : Any> : Observer<T> {

    override fun onError(e: Throwable) = AppLogger.logError(e)

    override fun onComplete() {}
}

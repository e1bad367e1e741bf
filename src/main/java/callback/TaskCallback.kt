/*
 * onSubscribe keeps no Disposable, so subclasses have no handle to cancel through. onComplete
 * stays abstract, and each subclass must write it.
 */
package callback

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable
import logging.AppLogger

/**
 * Observer of a Completable. Subclasses handle onComplete; an error is logged, and subclasses
 * that override onError call through to keep that.
 */
abstract class TaskCallback : CompletableObserver {

    override fun onSubscribe(d: Disposable) {}

    override fun onError(e: Throwable) {
        AppLogger.logError(e)
    }
}

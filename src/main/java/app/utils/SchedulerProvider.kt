package app.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Provides the RxJava schedulers for IO work and the Android main thread.
 */
class SchedulerProvider {
    /**
     * Both schedulers are taken once at construction, so each call returns the same instance.
     */
    private val ioScheduler: Scheduler = Schedulers.io()

    private val mainScheduler: Scheduler = AndroidSchedulers.mainThread()

    /**
     * Scheduler for background IO work.
     */
    fun getIoScheduler(): Scheduler {
        return ioScheduler
    }

    /**
     * Scheduler for the Android main thread.
     */
    fun getMainScheduler(): Scheduler {
        return mainScheduler
    }
}

/*
 * Reads a screen label off the main thread and sets it as the activity title on the main thread; a
 * failed read is logged and leaves the title as it was.
 */
package ui

import android.app.Activity
import app.asset.ScreenLabelDao
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import pm.AutoOpeningResult

/**
 * Shows the itinerary's label for the screen [name] as the activity's title once it is read;
 * without a label the title stays. The read goes into [disposables].
 */
fun subscribeToUpdates(activity: Activity, screenLabelDao: ScreenLabelDao, itineraryId: Long, name: String, disposables: CompositeDisposable) {
    // AutoOpeningResult wraps a label that may be null, so the Single still emits, because RxJava
    // 2 carries no null values; disposing the composite before the read ends drops the result.
    disposables.add(
        Single.fromCallable { AutoOpeningResult(screenLabelDao.getScreenLabel(itineraryId, name)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ label -> label.value?.let { activity.title = it } }, { AppLogger.logError(it) })
    )
}

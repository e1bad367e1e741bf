package app.asset

import app.db.ScreenLabel
import io.reactivex.Single

interface ScreenLabelDao : BaseDao<ScreenLabel> {

    // Get a single screen label value
    fun getScreenLabel(screenId: Long, name: String): String?

    // Check whether a screen label exists
    fun hasScreenLabel(screenId: Long, name: String): Boolean

    // Delete labels of a screen
    fun deleteScreenLabels(screenId: Long)

    /**
     * Observable helper used when saving labels asynchronously.
     * Existing labels are updated, new ones inserted.
     */
    fun saveScreenLabelsObservable(screenLabels: List<ScreenLabel>): Single<Unit> {
        // Labels are handled one by one in list order, and an empty list changes nothing.
        return Single.fromCallable {
            screenLabels.forEach {
                // The existence check decides between update and insert, so an existing label is
                // not inserted a second time.
                if (hasScreenLabel(it.itineraryId, it.screen)) {
                    update(it)
                } else {
                    insertRow(it)
                }
            }
        }
    }
}

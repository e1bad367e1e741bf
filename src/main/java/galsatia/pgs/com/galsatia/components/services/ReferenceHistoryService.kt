/*
 * Keeps a local history of reference codes in the database and tells the server when a code is
 * removed. lastReference reads lazily through a Single. moveToLast and moveToLastRecent write on
 * the caller's thread: each finds a record by code and either updates its insert time or inserts a
 * new one. Only SQLException is caught and logged; any other DAO exception propagates.
 */
package galsatia.pgs.com.galsatia.components.services

import android.content.SharedPreferences

import androidx.annotation.Keep

import api.TripApi

import injection.AnalyticsLogger

import io.reactivex.Single

import java.sql.SQLException

import app.db.ReferenceRecord

import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.common.BaseGalsatiaIdBody

import logging.AppLogger

@Keep
class ReferenceHistoryService(private val galsatiaDatabase: GalsatiaDatabase,
                              private val sharedPreferences: SharedPreferences,
                              private val api: TripApi,
                              private val firebaseManager: AnalyticsLogger) {
    /**
     * The read runs only on subscription. Both an SQLException and a missing current record yield
     * a fresh, unsaved record with id 0 and the current time. Other exceptions still reach the
     * subscriber as errors.
     */
    fun lastReference(): Single<ReferenceRecord> {
        return Single.fromCallable {
            try {
                galsatiaDatabase.getReferenceCodeDao().getCurrentReference()
            } catch (e: SQLException) {
                AppLogger.logIt(e)
                null
            } ?: ReferenceRecord(0, refCode = "", insertTime = System.currentTimeMillis(), isInspiration = false)
        }
    }

    fun moveToLast(refCode: String, pinned: Boolean) {
        try {
            // apply returns the found record itself, so the run branch executes only when no
            // record matches. Both branches set insertTime to 0. pinned affects only a newly
            // inserted record; an existing one keeps its own flag.
            galsatiaDatabase.getReferenceCodeDao().findByReferenceCode(refCode)?.apply {
                AppLogger.log(ReferenceHistoryService::class.java, "Refcode found, updating")
                galsatiaDatabase.getReferenceCodeDao().update(copy(insertTime = 0))
            } ?: run {
                AppLogger.log(ReferenceHistoryService::class.java, "Refcode not found, adding as new")
                val referenceRecord = ReferenceRecord(0, refCode = refCode, insertTime = 0L, isInspiration = pinned)
                galsatiaDatabase.getReferenceCodeDao().insert(referenceRecord)
            }
        } catch (e: SQLException) {
            AppLogger.logIt(e)
        }
    }

    /**
     * The opening is logged to analytics first, e.g. parent A and code B log "A nested in B".
     * Returns true when the update result, or the inserted value converted to Int, is above 0, and
     * false on SQLException.
     */
    fun moveToLastRecent(refCode: String, pinned: Boolean, parentRefCode: String? = null): Boolean {
        AppLogger.log(ReferenceHistoryService::class.java, "Moving refcode to last: $refCode")

        try {

            val allRefCode = parentRefCode?.let { "$it nested in $refCode" } ?: refCode

            firebaseManager.logReferenceOpened(allRefCode)

            return galsatiaDatabase.getReferenceCodeDao().findByReferenceCode(refCode)?.let {
                AppLogger.log(ReferenceHistoryService::class.java, "Refcode found, updating")
                galsatiaDatabase.getReferenceCodeDao().update(it.copy(insertTime = System.currentTimeMillis()))
            } ?: run {
                AppLogger.log(ReferenceHistoryService::class.java, "Refcode not found, adding as new")
                val referenceRecord = ReferenceRecord(0, refCode = refCode, insertTime = System.currentTimeMillis(), isInspiration = pinned)
                galsatiaDatabase.getReferenceCodeDao().insert(referenceRecord).toInt()
            } > 0
        } catch (e: SQLException) {
            AppLogger.logIt(e)
        }

        return false
    }

    /**
     * ResponseChecker throws for a failed response, so the returned Single errors instead of
     * emitting Unit.
     */
    fun sendRemoveInfoToServer(refCode: String, linkedId: Long?): Single<Unit> {
        // Without a stored TOKEN, no request is made and Single.just(Unit) is returned.
        return sharedPreferences.getString("TOKEN", null)?.let { token ->
            api.deleteDevice(token, refCode, BaseGalsatiaIdBody(linkedId)).map(ResponseChecker)
        } ?: Single.just(Unit)

    }
}

/*
 * Holds one process-wide ItineraryDatabase, built lazily from the application context, and that
 * instance in turn lazily obtains and caches an OrmLite ItineraryHelper. The private constructor
 * leaves getDatabase as the only place an instance is built, so callers reach the helper through
 * getDatabase and then getItineraryHelper. Both creation points log whether they ran on the main
 * thread.
 */
package app.database.migrations

import android.content.Context
import logging.AppLogger
import app.utils.ThreadLogger
import com.j256.ormlite.android.apptools.OpenHelperManager
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper

class ItineraryDatabase private constructor(private val context: Context) {
    private var itineraryHelper: ItineraryHelper? = null

    companion object {
        private var instance: ItineraryDatabase? = null

        fun getInstance(): ItineraryDatabase? {
            return instance
        }

        fun setInstance(instance: ItineraryDatabase?) {
            Companion.instance = instance
        }

        fun getDatabase(context: Context): ItineraryDatabase {
            if (getInstance() == null) {
                // Keeping the application context rather than the caller's means the cached
                // instance does not hold on to a shorter-lived context.
                val applicationContext = context.applicationContext
                val database = ItineraryDatabase(applicationContext)
                setInstance(database)
                AppLogger.logForClass(
                    Companion::class.java,
                    "Created DB instance on mainThread=${ThreadLogger.isMainThread}"
                )
            }

            return getInstance()!!
        }
    }

    fun getItineraryHelper(): ItineraryHelper {
        if (itineraryHelper == null) {
            // Fetched from OpenHelperManager only on the first call; later calls return this
            // cached helper.
            itineraryHelper = OpenHelperManager.getHelper(context, ItineraryHelper::class.java)

            AppLogger.logForClass(
                ItineraryDatabase::class.java,
                "initialized databaseHelper on mainThread=${ThreadLogger.isMainThread}"
            )
        }

        return itineraryHelper!!
    }
}

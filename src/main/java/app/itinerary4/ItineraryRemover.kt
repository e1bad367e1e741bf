package app.itinerary4

import app.db.Itinerary
import app.db.Location2
import app.db.ReferenceRecord
import app.events.DeleteCurrentItineraryEvent
import app.itinerary.ZoneProvider
import app.itinerary.task.ItineraryTaskManager
import logging.AppLogger
import notifications.AlarmScheduler
import app.offlinemaps.OfflineMapsManager
import app.background.ReferenceCodeStore
import app.storage.CacheCleaner
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.await
import java.sql.SQLException
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ItineraryWorkScheduler
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService

/**
 * Handles removal of itineraries from
 * the local database.
 * An itinerary can be marked for deletion
 * and documentation removed from cached filesystem.
 */
class ItineraryRemover(
    private val serviceStarter: ItineraryWorkScheduler,
    private val notificationsHelper: AlarmScheduler,
    private val inspirationObservables: InspirationObservables,
    private val itineraryHolder: ItineraryHolder,
    private val downloadTaskManager: ItineraryTaskManager,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val internalFileUtils: CacheCleaner,
    private val lastLoggedHolder: ReferenceCodeStore,
    private val referenceHistoryService: ReferenceHistoryService,
    private val galsatiaDatabaseCleaner: ItineraryDeleter,
    private val eventBusProvider: ZoneProvider,
    private val mapboxOfflineManagerProvider: OfflineMapsManager,
    private val itineraryDeleter: ItineraryDeleter
) {

    fun buildRemovalSingle(
        id: Long,
        refCode: String,
        clearContents: Boolean = true,
        referenceHolderId: Long? = null
    ): Single<ReferenceRecord> =
        Single.fromCallable {
            // Collected before anything is deleted, so the nested itineraries to report reflect
            // the entries as they were when removal began.
            getUnremovedItineraries(id)
        }.flatMap { itinerariesMarkedForDeletion ->
            galsatiaDatabase.nestedItineraryDao.getNestedItineraryByNestedId(id).flatMap { entry ->
                // See if this itinerary was linked to
                // another itinerary in the local db

                if (!entry.isNullOrEmpty()) {
                    // Link existed!
                    // So do not remove from server,
                    // but locally only
                    val linkedItinerary =
                        galsatiaDatabase.itineraryDao.getItinerary(entry.first().itineraryId)
                    if (linkedItinerary != null) {
                        // Delete downloaded docs
                        galsatiaDatabase.referenceCodeDao
                            .deleteByReferenceCode(refCode)
                        // The itinerary stays as the linked one's nested itinerary, no longer
                        // logged on its own (null, as a child's flag is stored)
                        galsatiaDatabase.itineraryDao.getItinerary(id)?.let {
                            galsatiaDatabase.itineraryDao.update(it.copy(loggedSeparately = null))
                        }
                    }
                    // A linked itinerary is never reported to the server, and this empty result
                    // makes the check below skip the follow-up work. This also happens when the
                    // linked itinerary is not found.
                    Single.just(arrayOf<String>())
                } else {
                    // Entry did not exist yet, meaning
                    // we need to talk to the server about removal
                    referenceHistoryService.sendRemoveInfoToServer(refCode, referenceHolderId)
                        .flatMap {
                            // Local deletion runs only after the server call completes. If that
                            // call fails, the error propagates and nothing is deleted locally.
                            Single.fromCallable {
                                deleteItinerary(id, refCode, clearContents)
                            }.map {
                                // The removed code comes first, then the nested ones, e.g. "A"
                                // with nested "B" and "C" gives ["A", "B", "C"].
                                val items = arrayOf(refCode)
                                val merged = items.plus(itinerariesMarkedForDeletion.map {
                                    it.refNumber
                                })
                                merged
                            }
                        }
                }
            }
        }.doOnSuccess {
            if (it.isNotEmpty()) {
                // Schedule follow-up work for the removed reference codes
                serviceStarter.enqueueTokenRemoval(it, referenceHolderId ?: id)
            }
        }.flatMap {
            // Continue with the last used reference
            referenceHistoryService.lastReference()
        }

    /**
     * Suspend sibling of [buildRemovalSingle] with its default arguments.
     * Removes the itinerary and returns the last used reference.
     */
    suspend fun awaitRemoveItinerary(id: Long, refCode: String): ReferenceRecord =
        buildRemovalSingle(id, refCode).await()

    /**
     * Removes the entry of the given location and, when needed,
     * the itinerary it pointed to.
     */
    fun removeLocation(dbLocation: Location2): Observable<Location2> {
        val entry = galsatiaDatabase.nestedItineraryDao.getNestedItineraryByLocationId(dbLocation.id)
        // Entry does exist
        if (entry != null) {
            // The itinerary is still linked to the parent, so only this entry goes and the
            // itinerary stays.
            if (galsatiaDatabase.nestedItineraryDao.isNested(entry.nestedItineraryId, dbLocation.itineraryId)) {
                galsatiaDatabase.nestedItineraryDao.delete(entry)
                return Observable.just(dbLocation)
            }

            val itinerary = galsatiaDatabase.itineraryDao.getItinerary(entry.nestedItineraryId)
            // Removed
            galsatiaDatabase.nestedItineraryDao.delete(entry)

            // The entry is gone already. A missing or already deleted itinerary needs nothing
            // more.
            if (itinerary == null || itinerary.loggedSeparately == false) {
                return Observable.just(dbLocation)
            }

            // The currently held itinerary is only announced,
            // any other one is removed
            if (itineraryHolder.getItineraryId() == itinerary.id) {
                // The held itinerary is not deleted here. Only the event is posted, and the
                // location is returned below.
                eventBusProvider.provideDefault()
                    .post(DeleteCurrentItineraryEvent(itinerary.refNumber))
            } else {
                // The parent location's id is passed as the holder, so the follow-up work is
                // enqueued under it rather than under the itinerary's id.
                return buildRemovalSingle(
                    itinerary.id,
                    itinerary.refNumber,
                    referenceHolderId = dbLocation.itineraryId
                ).toObservable().map {
                    dbLocation
                }
            }
        }
        return Observable.just(dbLocation)
    }

    /**
     * Removes an itinerary from the database.
     * This is called after removal of a reference, or when
     * it should only be removed from the local database
     * without disturbing the remote parts.
     * @param id The id of the itinerary that should be cleaned
     */
    fun removeLocalItinerary(id: Long) {
        // This itinerary had references inside it
        // that should be cleaned off. Do this before
        // continueing.
        val markedForDeletion = getUnremovedItineraries(id)

        val hasInfo = inspirationObservables.hasReference(id)

        // Inspirations without a reference are only marked as removed
        val itinerary = galsatiaDatabase.itineraryDao.getItinerary(id)
        // Only the flag is set (no longer logged on its own). Vouchers, files, tile regions and
        // nested itineraries stay untouched.
        if (itinerary?.type == Itinerary.ItineraryType.INSPIRATION && !hasInfo) {
            galsatiaDatabase.itineraryDao.update(itinerary.copy(loggedSeparately = false))
            return
        }

        // Remove vouchers
        galsatiaDatabaseCleaner.deleteItinerary(id)

        // Cancel all running downloads
        downloadTaskManager.ensureTask(id)

        // Clear file cache and downloads
        internalFileUtils.deleteFolder(id)

        mapboxOfflineManagerProvider.removeTileRegion(id)

        // Remove the itinerary's rows from the database
        itineraryDeleter.deleteItinerary(id)

        // Each nested itinerary passes through removeLocalItinerary again, so its own nested
        // itineraries are removed in turn. Their download rows are kept because removeDownloads is
        // false.
        markedForDeletion.forEach {
            deleteItinerary(
                it.id,
                it.refNumber,
                false
            )
        }
    }

    /**
     * Deletes an itinerary together with its downloads,
     * notifications and local data.
     */
    fun deleteItinerary(id: Long, refCode: String, removeDownloads: Boolean) {
        if (removeDownloads) {
            // We start by cleaning the downloads from local
            // database.
            galsatiaDatabase.referenceCodeDao.deleteByReferenceCode(refCode)
        }
        // Notifications and alarms are cancelled before the local data they belong to is removed.
        notificationsHelper.cancel(id)
        notificationsHelper.cancelAlarm(id)
        removeLocalItinerary(id)
    }

    /**
     * Returns the itineraries reached through this one's entries. Entries that nestedItineraryDao reports as
     * linked to it are skipped, as are itineraries no longer found or already flagged deleted. The
     * result is empty when there are no entries.
     */
    fun getUnremovedItineraries(id: Long): List<Itinerary> =
        galsatiaDatabase.nestedItineraryDao.getNestedItinerariesByItinerary(id)
            .filterNot {
                galsatiaDatabase.nestedItineraryDao.isNested(
                    it.nestedItineraryId,
                    id
                )
            }.mapNotNull { galsatiaDatabase.itineraryDao.getItinerary(it.nestedItineraryId) }
            .filterNot { it.loggedSeparately == false }

    /**
     * Manage cleanup after reference code removal.
     * Tries to select the last reference code that the user
     * requested
     */
    fun resolveLastLogged(entry: ReferenceRecord): EntryState {
        val refCode = entry.refCode
        val isInspiration = entry.isInspiration

        // An empty reference code means there is
        // nothing left to select
        return if (refCode.isEmpty()) {
            itineraryHolder.reset()
            lastLoggedHolder
                .clearPreferences()
            EntryState.LastEntryRemoved
        } else {
            // Make the reference the most recent one and remember it
            referenceHistoryService.moveToLastRecent(refCode, isInspiration)
            // History and the saved code are updated before the lookup, so they keep the new code
            // even when the result is ErrorState.
            lastLoggedHolder.saveLastLoggedRefCode(refCode, isInspiration)
            try {
                when (val itinerary = galsatiaDatabase.itineraryDao.getItineraryByReference(refCode)) {
                    null -> {
                        AppLogger.logError(
                            Exception("Last logged itinerary was null")
                        )
                        itineraryHolder.reset()
                        EntryState.ErrorState
                    }
                    else -> {
                        itineraryHolder.setItinerary(itinerary)
                        // The result follows the entry's flag, not the stored itinerary's type.
                        if (entry.isInspiration) {
                            EntryState.PreviousEntryIsInspiration(refCode)
                        } else {
                            EntryState.PreviousEntryIsItinerary(
                                itinerary.id
                            )
                        }
                    }
                }
            } catch (e: SQLException) {
                AppLogger.logError(e)
                itineraryHolder.reset()
                EntryState.ErrorState
            }
        }
    }
}

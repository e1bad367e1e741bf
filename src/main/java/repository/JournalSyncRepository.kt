/*
 * Keeps an itinerary's journal notes in the local database in step with the server, and builds the
 * rows the journal screen shows. Local changes (create, edit text or image, move, delete) are
 * written at once, with a SyncAction on each row that records the server work still pending. A
 * sync run takes three steps in order: it merges the server's notes into the database, then sends
 * server deletes for rows marked DELETE, then posts the remaining pending rows and clears their
 * action. Note images are stored as Asset rows whose files are handled by AssetFileManager. The
 * database is the only state shared between the editing paths and the sync path.
 */
package repository

import android.content.Context
import api.TripApi
import app.api.contract.Asset
import app.db.Itinerary
import app.db.Journal
import app.itinerary4.AssetFileManager
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalJson.Companion.create
import app.storage.FileUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import app.journal.model.JournalItem
import logging.AppLogger
import logging.LogUtilsProvider
import pm.AutoOpeningResult
import injection.AnalyticsLogger
import app.documents.Clock
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalJson
import galsatia.pgs.com.galsatia.components.network.model.journal.PostJournalUserJson
import galsatia.pgs.com.galsatia.features.journals.view.model.JournalViewModel
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.TimeUnit

class JournalSyncRepository(
    private val applicationContext: Context,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val api: TripApi,
    private val firebaseManager: AnalyticsLogger,
    private val assetsUtils: AssetFileManager,
    private val itineraryHolder: ItineraryHolder,
    private val timeProvider: Clock,
    private val logUtilsProvider: LogUtilsProvider
) {

    /**
     * Sets a new position within the journal's current day and stamps lastUpdated. It returns the
     * DAO's update count.
     */
    private fun updateJournalPosition(journal: Journal, position: Int): Int {
        // The action becomes MOVE for NONE or POST_EDIT_TEXT_ONLY. POST_EDIT_FILE becomes
        // POST_EDIT_FILE_AND_MOVE, which needsUpload still accepts, so a pending image upload is
        // kept. POST_ADD, DELETE, MOVE and POST_EDIT_FILE_AND_MOVE stay as they are.
        return this.galsatiaDatabase.getJournalDao().update(journal.copy(position = position, lastUpdated = TimeMath.convertFromMillis(this.timeProvider.now()), syncAction = when (journal.syncAction) {
            Journal.SyncAction.NONE, Journal.SyncAction.POST_EDIT_TEXT_ONLY -> Journal.SyncAction.MOVE
            Journal.SyncAction.POST_EDIT_FILE -> Journal.SyncAction.POST_EDIT_FILE_AND_MOVE
            else -> journal.syncAction
        }))
    }

    /**
     * Does the same as updateJournalPosition but also moves the row to dayNumber. The sync action
     * is mapped by the same rules.
     */
    private fun updateJournalPositionAt(journal: Journal, dayNumber: Int, position: Int): Int {
        return this.galsatiaDatabase.getJournalDao().update(journal.copy(day = dayNumber, position = position, lastUpdated = TimeMath.convertFromMillis(this.timeProvider.now()), syncAction = when (journal.syncAction) {
            Journal.SyncAction.NONE, Journal.SyncAction.POST_EDIT_TEXT_ONLY -> Journal.SyncAction.MOVE
            Journal.SyncAction.POST_EDIT_FILE -> Journal.SyncAction.POST_EDIT_FILE_AND_MOVE
            else -> journal.syncAction
        }))
    }

    /**
     * The second value from loadJournalWithLocationName is ignored. The itinerary comes from
     * ItineraryHolder, not the database. The result is the saved journal with its asset's local
     * path, emitted 500 ms later.
     */
    fun updateJournalNote(journalUUID: String, noteText: String?, imagePath: String?): Single<Pair<Journal, String?>> =
        loadJournalWithLocationName(journalUUID).flatMap { (journal, _) ->
            itineraryHolder.getOrLoadItinerary().flatMap { itinerary -> saveJournalWithImage(journal, noteText, imagePath, itinerary) }
        }.delay(500L, TimeUnit.MILLISECONDS)


    /**
     * Searches the trip's clients for an exact fullName match. It is typed Single<*>, so callers
     * must cast the value.
     */
    private fun loadClientByName(
        itineraryId: Long,
        fullName: String
    ): Single<*> = Single.create { observer ->
        try {
            // A query error is logged and passed on, and a missing client becomes an error, so
            // this never emits null.
            val client = galsatiaDatabase.getClientDao().listByTrip(itineraryId).firstOrNull { it.fullName == fullName }
            if (client == null)
                observer.onError(IllegalStateException("404 no such client"))
            else
                observer.onSuccess(client)
        } catch (sqlException: SQLException) {
            AppLogger.logException(sqlException)
            observer.onError(sqlException)
        }
    }


    /**
     * Works out the current user's display name, which decides ownership and the username on new
     * notes. The itinerary and the operator info are read side by side and zipped. If the
     * itinerary has a clientName, the matching client's friendlyName is used, or its fullName when
     * that is empty. When no client matches, the stream fails. Otherwise the result is the
     * operator friendly name, then travelerName, then "". One string is emitted.
     */
    private fun loadJournalWithClient(itineraryId: Long): Observable<String> {
        return Singles.zip(
            Single.fromCallable { galsatiaDatabase.getItineraryDao().getItinerarySingle(itineraryId).blockingGet() },
            Single.fromCallable { AutoOpeningResult(galsatiaDatabase.getOperatorInfoBatchDao().findOperatorInfoById(itineraryId)) }
        ).toObservable().flatMap { (itinerary, authItinerary) ->
            val title: String? = itinerary.clientName
            if (!title.isNullOrEmpty())
                galsatiaDatabase.getClientDao().let { _ ->
                    loadClientByName(itineraryId, title)
                }                .map { client ->
                    client as app.db.DbClient
                    if (!client.friendlyName.isNullOrEmpty())
                        client.friendlyName
                    else
                        client.fullName
                }.toObservable()
            else Observable.just(authItinerary.value?.friendlyName ?: itinerary.travelerName ?: "")
        }
    }

    /**
     * Looks up the itinerary by reference number, then runs the full three-step sync.
     */
    fun syncItineraryByRefNumber(refNumber: String): Completable =
        Single.fromCallable { galsatiaDatabase.getItineraryDao().getItineraryByReferenceSingle(refNumber).blockingGet() }.flatMapCompletable {
            syncItineraryJournals(it)
        }

    /**
     * Returns null when no itinerary has this reference number.
     */
    fun findItineraryId(refNumber: String): Long? = galsatiaDatabase.getItineraryDao().getItineraryByReference(refNumber)?.id

    /**
     * Does the same as syncItineraryByRefNumber but looks the itinerary up by id.
     */
    fun syncItineraryById(itineraryId: Long): Completable =
        Single.fromCallable { galsatiaDatabase.getItineraryDao().getItinerarySingle(itineraryId).blockingGet() }.flatMapCompletable {
            syncItineraryJournals(it)
        }

    /**
     * Each step starts only after the one before it succeeds. So an error in fetching stops the
     * deletes and the posts for this run, and rows keep their actions for the next run.
     */
    private fun syncItineraryJournals(itinerary: Itinerary): Completable =
        fetchItineraryJournals(itinerary).flatMap {
            deleteJournalsMarkedForDelete(itinerary)
        }.flatMapCompletable { syncPendingJournals(itinerary) }


    /**
     * Fetches the server's notes for the itinerary. It loads the local rows for every action
     * except POST_ADD, deletes those whose uuid the server lacks, then merges each server note.
     * POST_ADD is left out, so notes never posted are not removed just because the server lacks
     * them. DELETE rows are included, so a server note that is already gone is removed locally
     * here too.
     */
    fun fetchItineraryJournals(itinerary: Itinerary): Single<List<Journal>> =
        api.getJournals(itinerary.refNumber).flatMap { journalsResponse ->
            val list: List<JournalResponse> = journalsResponse.notes
            collectJournalsForActions(
                itinerary.id,
                Journal.SyncAction.NONE,
                Journal.SyncAction.DELETE,
                Journal.SyncAction.POST_EDIT_FILE,
                Journal.SyncAction.POST_EDIT_FILE_AND_MOVE,
                Journal.SyncAction.POST_EDIT_TEXT_ONLY,
                Journal.SyncAction.MOVE
            ).flatMap { dbJournals: MutableList<Journal> ->
                removeJournalsNotIn(dbJournals, list).flatMap {
                    postJournalsForItinerary(dbJournals, list, itinerary)
                }
            }
        }

    /**
     * For each DELETE row, the server delete is called with the itinerary's clientName and
     * refNumber, and the row goes only after that succeeds. When nothing is marked, the result is
     * an empty list.
     */
    private fun deleteJournalsMarkedForDelete(itinerary: Itinerary): Single<List<Journal>> =
        loadJournalsByAction(itinerary.id, Journal.SyncAction.DELETE).toObservable()
            .flatMap { items: List<Journal> ->
                Observable.fromIterable(items)
            }.flatMapSingle { item: Journal ->
                updateJournalOnServer(item, itinerary.clientName, itinerary.refNumber)
            }.toList()


    // Local journals that the server no longer returns are deleted.
    private fun removeJournalsNotIn(dbJournals: List<Journal>, responses: List<JournalResponse>): Single<List<Journal>> =
        Observable.fromIterable(dbJournals).filter { item: Journal ->
                responses.none { it.uuid == item.uuid }
            }.flatMapSingle { item: Journal ->
                deleteJournalAsync(item).map { item }
            }.toList()


    /**
     * Runs the DAO query on subscription rather than at call time.
     */
    private fun loadJournalsByAction(itineraryId: Long, syncAction: Journal.SyncAction): Single<List<Journal>> = Single.fromCallable {
        galsatiaDatabase.getJournalDao().getAllForJournal(itineraryId, syncAction)
    }

    /**
     * Zips the push token with every pending row (POST_ADD, both file edits, text edit, MOVE). The
     * token is still requested when nothing is pending. In that case the per-journal path emits
     * nothing and the stream completes.
     */
    private fun syncPendingJournals(itinerary: Itinerary): Completable =
        Singles.zip(
            firebaseManager.getPushToken(),
            collectJournalsForActions(
                itinerary.id,
                Journal.SyncAction.POST_ADD,
                Journal.SyncAction.POST_EDIT_FILE,
                Journal.SyncAction.POST_EDIT_FILE_AND_MOVE,
                Journal.SyncAction.POST_EDIT_TEXT_ONLY,
                Journal.SyncAction.MOVE
            )
        ).flatMapCompletable { (gcmToken, journals) ->
            if (journals.any { it.syncAction == Journal.SyncAction.MOVE || it.syncAction == Journal.SyncAction.POST_EDIT_FILE_AND_MOVE })
                // If any row involves a move, the two-phase batch path is used. Otherwise each row
                // is posted alone with its image, and its action is cleared as it succeeds.
                postJournalsWithToken(journals, itinerary, gcmToken)
            else buildJournalUploadSingle(journals, itinerary, gcmToken).flatMapCompletable(this::syncJournalWithEmitter)
        }

    /**
     * Runs one query per action and appends all results into one mutable list. A row appears once,
     * because a row holds a single action.
     */
    private fun collectJournalsForActions(
        itineraryId: Long,
        vararg syncActions: Journal.SyncAction
    ): Single<MutableList<Journal>> = Observable.fromIterable(syncActions.toList()).flatMap {
        loadJournalsByAction(itineraryId, it).toObservable()
    }
    .collect({ mutableListOf<Journal>() }) { acc: MutableList<Journal>,
                    newEntry: List<Journal>? ->
        acc.addAll(newEntry!!)
    }

    /**
     * Merges every server note into the database and returns the resulting journals. A server note
     * that no local row matches becomes a new row.
     */
    private fun postJournalsForItinerary(
        dbJournals: List<Journal>,
        responses: List<JournalResponse>,
        itinerary: Itinerary
    ): Single<List<Journal>> =
        Observable.fromIterable(responses).flatMapSingle { newJournal: JournalResponse ->
                resolveJournalResponse(dbJournals, newJournal, itinerary)
            }.toList()

    /**
     * Matches on uuid only. A match is refreshed in place, and a note with no match is inserted.
     */
    private fun resolveJournalResponse(
        dbJournals: List<Journal>,
        response: JournalResponse,
        itinerary: Itinerary
    ): Single<Journal> =
        dbJournals.firstOrNull { it.uuid == response.uuid }
            ?.let { createJournalFromResponseAsync(itinerary, response, it) }
            ?: createJournalFromResponse(itinerary, response)

    // Only journals without local changes are refreshed from a server copy that is not older.
    private fun createJournalFromResponseAsync(itinerary: Itinerary, response: JournalResponse, oldJournal: Journal): Single<Journal> =
        Single.fromCallable<Journal> {
            // The old journal is the default result, so a skipped refresh returns the row
            // unchanged.
            var result: Journal = oldJournal
            // Example: if both lastUpdated values are 100, the note is refreshed. If the server
            // has 90 and the local row has 100, the local row is kept.
            if (oldJournal.syncAction == Journal.SyncAction.NONE &&
                response.lastUpdated >= oldJournal.lastUpdated
            ) {
                // Journals without an asset get a fresh JOURNAL_IMAGE asset, which is treated as
                // an image change.
                var asset: Asset? = oldJournal.assetId?.let {
                    galsatiaDatabase.getAssetDao().findAssetById(it)
                }
                val hasImageChanged: Boolean
                if (asset != null) {
                    // hasJournalChanged may delete the local file and clear asset.localPath before
                    // the asset is saved below.
                    hasImageChanged = hasJournalChanged(asset, response, oldJournal)
                } else {
                    asset = Asset(itineraryId = itinerary.id, type = Asset.AssetType.JOURNAL_IMAGE)
                    hasImageChanged = true
                }
                val content: String? = response.photo
                val hasImage = !content.isNullOrEmpty()
                // The asset takes the server photo even when it is null or empty.
                asset.url = content
                asset.fileName = FileUtils.sanitizeFileName(content)
                // The upsert returns the id stored on the refreshed journal, which is new when the
                // asset was just created.
                val assetId: Long = galsatiaDatabase.getAssetDao().upsertAsset(asset)
                val updatedJournal = toJournalSyncEntity(response, itinerary.id, assetId, oldJournal.syncAction)
                // Update rather than upsert, since this uuid is already stored locally.
                galsatiaDatabase.getJournalDao().update(updatedJournal)
                // The file is fetched only when the image changed and the server has a photo. The
                // updated journal is returned only in that case; otherwise the old object is
                // emitted even though the row was rewritten.
                if (hasImageChanged && hasImage) {
                    galsatiaDatabase.getAssetDao().findAssetById(assetId)?.let {
                        assetsUtils.ensureLocalFile(it)
                    }
                    result = updatedJournal
                }
            }
            result
        }


    /**
     * Inserts a server note that has no local row, with action NONE.
     */
    private fun createJournalFromResponse(itinerary: Itinerary, response: JournalResponse): Single<Journal> = Single.fromCallable<Journal> {
        val asset = Asset(itineraryId = itinerary.id, type = Asset.AssetType.JOURNAL_IMAGE)
        val content = response.photo
        // A note without a photo still yields an asset row, so every journal taken from the server
        // gets an assetId.
        if (content != null && content.isNotEmpty()) {
            asset.fileName = FileUtils.sanitizeFileName(content)
            asset.url = content
        }
        val assetId: Long = galsatiaDatabase.getAssetDao().upsertAsset(asset)
        val journal: Journal = toJournalSyncEntity(response, itinerary.id, assetId)
        // Upsert, because the row may not exist locally.
        galsatiaDatabase.getJournalDao().upsert(journal)
        // ensureLocalFile is called on the reread asset row whether or not a url was set.
        galsatiaDatabase.getAssetDao().findAssetById(assetId)?.let { assetsUtils.ensureLocalFile(it) }
        journal
    }

    // Posts the changed journals one by one, then all journals of the itinerary together.
    private fun postJournalsWithToken(
        journals: List<Journal>,
        itinerary: Itinerary,
        gcmToken: String
    ): Completable =
        buildJournalUploadSingle(
            journals.filter { needsUpload(it) },
            itinerary,
            gcmToken
        ).toList().flatMapCompletable { _ ->
            Single.fromCallable {
                // This runs only after every individual upload has succeeded. The batch holds
                // every row of the pending list, built with forMove true and without image bytes.
                // The rows uploaded above are not cleared until this batch succeeds.
                JournalRequestBody(
                        PostJournalUserJson(gcmToken, resolveItineraryTitle(itinerary)),
                        mutableListOf<PostJournalJson>().apply {
                            journals.forEach {
                                add(createPostJournalJson(it, true, false))
                            }
                        }
                    ) to journals
            }.flatMap { pair ->
                api.postJournal(itinerary.refNumber, itinerary.clientId, pair.first).map { it to pair.second }
            }.flatMap { pair ->
                if (pair.first.invalidNotes.isNotEmpty())
                    // Any invalid note fails the whole Completable, so no row is cleared and all
                    // of them are retried on the next sync.
                    Single.error(IllegalStateException("Posted note is not valid"))
                else
                    Single.just(pair.second)
            }.flatMapObservable {
                // Each row's action is cleared only after the batch request is accepted.
                Observable.fromIterable(it)
            }.flatMapCompletable {
                syncJournalWithEmitter(it)
            }
        }

    /**
     * Posts each journal in its own request holding one note, built with forMove false and image
     * bytes where needsUpload allows. The journal is emitted when the request succeeds. A response
     * with invalid notes turns into an error, which ends the stream for the rest.
     */
    private fun buildJournalUploadSingle(
        journals: List<Journal>,
        itinerary: Itinerary,
        gcmToken: String
    ): Observable<Journal> =
        Observable.fromIterable(journals).flatMapSingle { journal ->
                Single.fromCallable {
                    JournalRequestBody(
                        PostJournalUserJson(
                            gcmToken,
                            resolveItineraryTitle(itinerary)
                        ), mutableListOf(createPostJournalJson(journal, false, true))
                    ) to journal
                }
            }.flatMapSingle { pair -> api.postJournal(itinerary.refNumber, itinerary.clientId, pair.first).map { it to pair.second } }
            .flatMapSingle { pair ->
                if (pair.first.invalidNotes.isNotEmpty())
                    Single.error(IllegalStateException("Posted note is not valid"))
                else
                    Single.just(pair.second)
            }

    /**
     * Fallback order is the itinerary title, then the friendly name from getOperatorInfoBatchDao, then the
     * default name, then "".
     */
    private fun resolveItineraryTitle(itinerary: Itinerary): String =
        itinerary.clientName
            ?: galsatiaDatabase.getOperatorInfoBatchDao().findOperatorInfoById(itinerary.id)?.friendlyName
            ?: itinerary.travelerName
            ?: ""

    /**
     * Image bytes are attached only when withImage is set, the action needs an upload and the
     * asset has a local path. Example: a POST_EDIT_TEXT_ONLY row with withImage true is sent
     * without a file.
     */
    private fun createPostJournalJson(journal: Journal, forMove: Boolean, withImage: Boolean): PostJournalJson {
        val json: PostJournalJson = journal.create(forMove)
        if (withImage && needsUpload(journal)) {
            journal.assetId?.let { this.galsatiaDatabase.getAssetDao().findAssetById(it) }?.let { asset ->
                if (!asset.localPath.isNullOrEmpty())
                    json.file = (assetsUtils.loadJpegBytes(asset))
            }
        }
        return json
    }

    // Clears the sync action only if it was not changed while the journal was being posted.
    private fun syncJournalWithEmitter(journal: Journal): Completable =
        Completable.create { emitter ->
            try {
                // findStrategy gives the stored action, which is compared with the action this
                // object had when it was posted. Example: a row posted as POST_EDIT_TEXT_ONLY that
                // gets a new image in the meantime is now POST_EDIT_FILE, so it stays pending.
                if (galsatiaDatabase.getJournalDao().findStrategy(journal.uuid) == journal.syncAction) {
                    journal.syncAction = Journal.SyncAction.NONE
                    galsatiaDatabase.getJournalDao().update(journal)
                }
                // Completes even when the action is left in place, so one changed row does not
                // fail the sync.
                emitter.onComplete()
            } catch (sqlException: SQLException) {
                AppLogger.logException(sqlException)
                emitter.onError(sqlException)
            }
        }

    // Marks journals without a username or written by the current client as owned.
    fun loadJournalsWithClients(itineraryId: Long): Observable<List<Journal>> =
        loadJournalWithClient(itineraryId).flatMap { friendlyName: String ->
            loadJournalsAsync(itineraryId).toObservable().flatMap {
                Observable.fromIterable(it)
            }.doOnNext { journal: Journal ->
                journal.isOwner = journal.username.isNullOrEmpty() || journal.username == friendlyName
            }.toList().toObservable()
        }

    /**
     * Returns all of the itinerary's journals, whatever their sync action, including rows marked
     * DELETE.
     */
    fun loadJournalsAsync(itineraryId: Long): Single<List<Journal>> = Single.fromCallable {
        galsatiaDatabase.getJournalDao().getAllForItinerary(itineraryId)
    }

    /**
     * The second value is the journal's asset local path. It is null when the journal has no
     * asset, the asset row is missing or no file is stored.
     */
    fun loadJournalWithLocationName(uuid: String): Single<Pair<Journal, String?>> =
        galsatiaDatabase.getJournalDao().findEntry(uuid).map { journal: Journal ->
            journal to journal.assetId?.let {
                galsatiaDatabase.getAssetDao().findAssetById(it)?.localPath
            }
        }

    /**
     * Builds display items from the journals with the owner flag set. The usernames are shown only
     * when showUsername is set.
     */
    fun loadJournalItems(
        itineraryId: Long,
        showUsername: Boolean
    ): Single<List<JournalItem>> =
        buildJournalItems(loadJournalsWithClients(itineraryId), showUsername)

    private fun buildJournalItems(
        journals: Observable<List<Journal>>,
        showUsername: Boolean
    ): Single<List<JournalItem>> {
        // Takes the time once, so every item in one list counts its age from the same moment.
        val currentTimeMillis: Long = System.currentTimeMillis()
        return journals.flatMap { list ->
            Observable.fromIterable(list)
        }.map {
            // Looks up each journal's asset to pass along its local file path.
            createJournalItem(it, currentTimeMillis, showUsername, it.assetId?.let { assetId -> galsatiaDatabase.getAssetDao().findAssetById(assetId)?.localPath })
        }.toList()
    }

    /**
     * The header is the time-ago text, then a space and the username when it is shown and not
     * null, then a colon. An empty username still adds the space. Example: time-ago "X" with
     * username "u1" gives "X u1:".
     */
    fun createJournalItem(
        dbJournal: Journal,
        currentTime: Long,
        showUsername: Boolean,
        imagePath: String?
    ): JournalItem =
        JournalItem(
            dbJournal.uuid,
            dbJournal.day,
            dbJournal.syncAction,
            StringBuilder(
                TimeMath.generateTimeAgo(
                    applicationContext,
                    currentTime,
                    dbJournal.addedAt
                )
            ).let {
                if (dbJournal.username != null && showUsername)
                    it.append(' ').append(dbJournal.username)
                it.append(':')
            }.toString(),
            dbJournal.content,
            imagePath
        )

    /**
     * Creates a new note as a POST_ADD row with a random uuid and no position, owned by the
     * current user. The username comes from loadJournalWithClient. The result is emitted 500 ms
     * later. singleOrError works because the name stream emits exactly one value.
     */
    fun createJournalWithItinerary(
        itineraryId: Long,
        content: String?,
        imagePath: String?,
        dayNumber: Int
    ): Single<Pair<Journal, String?>> =
        Single.fromCallable { galsatiaDatabase.getItineraryDao().getItinerarySingle(itineraryId).blockingGet() }.toObservable().flatMap { itinerary: Itinerary ->
            loadJournalWithClient(itineraryId).flatMap { friendlyName: String ->
                val currentTimeFull: Long = TimeMath.convertFromMillis(timeProvider.now())
                var asset: Asset? = null
                var lastUpdated: Long? = null
                var assetId: Long? = null
                // A missing path or a path whose file does not exist leaves the note without an
                // image, and no error is raised.
                if (!imagePath.isNullOrEmpty()) {
                    val file = File(imagePath)
                    if (file.exists()) {
                        val newAsset = Asset(itineraryId = itinerary.id, type = Asset.AssetType.JOURNAL_IMAGE)
                        asset = newAsset
                        AppLogger.log(TAG, "Note image $imagePath")
                        val fileName = file.name
                        newAsset.fileName = fileName
                        AppLogger.log(TAG, "Note image fileName $fileName")
                        try {
                            val assetFile: File? = assetsUtils.getAssetFile(newAsset)
                            if (assetFile != null) {
                                // Creates the target file before copying into it.
                                if (!assetFile.exists())
                                    assetFile.createNewFile()
                                AppLogger.log(TAG, "Note image assetPath ${assetFile.absolutePath}")
                                FileUtils.copyFile(file, assetFile)
                                newAsset.localPath = assetFile.absolutePath
                                assetId = galsatiaDatabase.getAssetDao().upsertAsset(newAsset)
                                // imageLastUpdated is set only when the image was copied and its
                                // asset stored.
                                lastUpdated = currentTimeFull
                            } else {
                                // With no asset file available, no asset is stored and the
                                // returned path is null.
                                asset = null
                            }
                        } catch (ioException: IOException) {
                            AppLogger.logException(ioException)
                            // A failed copy fails the whole Single, and no journal row is written.
                            throw IllegalStateException("Error copying image", ioException)
                        }
                    }
                }
                Observable.just(
                    Journal(
                        id = null,
                        uuid = java.util.UUID.randomUUID().toString(),
                        addedAt = currentTimeFull,
                        username = friendlyName,
                        photo = null,
                        day = dayNumber,
                        position = null,
                        content = content,
                        isOwner = true,
                        imageLastUpdated = lastUpdated,
                        lastUpdated = currentTimeFull,
                        syncAction = Journal.SyncAction.POST_ADD,
                        itineraryId = itinerary.id,
                        assetId = assetId
                    ).also {
                        galsatiaDatabase.getJournalDao().upsert(it)
                    } to asset?.localPath
                )
            }
        }.delay(500L, TimeUnit.MILLISECONDS).singleOrError()

    /**
     * Applies an edit to a stored journal and returns it with its asset's local path. The image
     * case is picked from imagePath and asset.localPath: a new path copies the file, the same path
     * leaves it, and an empty path where a file existed clears the image.
     */
    private fun saveJournalWithImage(
        journal: Journal,
        noteText: String?,
        imagePath: String?,
        itinerary: Itinerary
    ): Single<Pair<Journal, String?>> =
        Single.fromCallable {
            // The time comes from the system clock, not timeProvider.
            val currentFull: Long = TimeMath.convertFromMillis(System.currentTimeMillis())
            journal.lastUpdated = currentFull
            journal.content = noteText
            // POST_ADD is kept so an unsent journal is still posted as new. Only NONE becomes
            // POST_EDIT_TEXT_ONLY; other pending actions are kept. The action is raised to
            // POST_EDIT_FILE below only when a new image is copied.
            if (journal.syncAction == Journal.SyncAction.NONE) {
                journal.syncAction = Journal.SyncAction.POST_EDIT_TEXT_ONLY
            }
            // Older journals without an asset get one created and stored at once, so assetId is
            // set before any image handling.
            val asset = journal.assetId?.let { galsatiaDatabase.getAssetDao().findAssetById(it) } ?: run {
                AppLogger.info(TAG, "Creating asset for old journal")
                Asset(itineraryId = itinerary.id, type = Asset.AssetType.JOURNAL_IMAGE).also {
                    journal.assetId = galsatiaDatabase.getAssetDao().upsertAsset(it)
                }
            }

            if (!imagePath.isNullOrEmpty()) {
                // An unchanged path skips the copy and keeps the current action.
                if (imagePath != asset.localPath) {
                    val file = File(imagePath)
                    if (file.exists()) {
                        AppLogger.log(TAG, "Note image: $imagePath")
                        val fileName = file.name
                        asset.fileName = fileName
                        AppLogger.log(TAG, "Note image fileName $fileName")
                        try {
                            // When no asset file is available, nothing is copied and the action
                            // and imageLastUpdated stay as they were.
                            assetsUtils.getAssetFile(asset)?.let {
                                AppLogger.log(TAG, "Note image assetPath ${it.absolutePath}")
                                FileUtils.copyFile(file, it)
                                asset.localPath = it.absolutePath
                                galsatiaDatabase.getAssetDao().upsertAsset(asset)
                                journal.imageLastUpdated = currentFull
                                if (journal.syncAction != Journal.SyncAction.POST_ADD) {
                                    journal.syncAction = Journal.SyncAction.POST_EDIT_FILE
                                }
                            }
                        } catch (ioException: IOException) {
                            AppLogger.logException(ioException)
                            throw IllegalStateException("Cant copy file", ioException)
                        }
                    }
                } else {
                    AppLogger.log(TAG, "note image left the same")
                }
            } else if (!asset.localPath.isNullOrEmpty()) {
                AppLogger.log(TAG, "imagePath is empty but previously it was not")
                journal.photo = null
                journal.imageLastUpdated = currentFull
                asset.localPath = null
                asset.url = null
                asset.fileName = null
            }
            // The asset is saved before the journal, even when nothing about it changed.
            galsatiaDatabase.getAssetDao().upsertAsset(asset)
            galsatiaDatabase.getJournalDao().upsert(journal)
            journal to asset.localPath
        }

    // Journals not yet posted are removed at once; the others are marked for deletion on the next sync.
    fun deleteJournalByUuid(uuid: String): Single<Boolean> =
        loadJournalWithLocationName(uuid).flatMap { (journal, _) ->
            if (journal.syncAction == Journal.SyncAction.POST_ADD)
                deleteJournalAsync(journal)
            else {
                journal.syncAction = Journal.SyncAction.DELETE
                AppLogger.log(TAG, "marked as deleted $journal")
                // True only when exactly one row was updated.
                Single.just(galsatiaDatabase.getJournalDao().update(journal) == 1)
            }
        }

    /**
     * True only when exactly one row was deleted.
     */
    private fun deleteJournalAsync(journal: Journal): Single<Boolean> = Single.fromCallable { deleteJournal(journal) == 1 }

    /**
     * The local row is deleted only after the server call succeeds. On an API error, the row keeps
     * DELETE and is retried on the next sync.
     */
    private fun updateJournalOnServer(journal: Journal, title: String?, refNumber: String?): Single<Journal> =
        api.deleteJournal(refNumber, journal.uuid, title).map {
            deleteJournal(journal)
            journal
        }

    /**
     * The asset's files are removed before the journal row, and the result is the DAO's delete
     * count.
     */
    private fun deleteJournal(journal: Journal): Int {
        journal.assetId?.let {
            galsatiaDatabase.getAssetDao().findAssetById(it)?.let { asset ->
                assetsUtils.deleteAsset(asset)
            }
        }
        return galsatiaDatabase.getJournalDao().delete(journal)
    }

    /**
     * Runs on subscription and fails when the journal uuid is not stored.
     */
    fun moveJournal(reference: JournalViewModel.JournalMove.DayMove, journalToMoveUUID: String): Completable =
        Completable.fromAction {
            val journal = galsatiaDatabase.getJournalDao().findJournal(journalToMoveUUID)
                ?: throw Exception("Journal to move not found in db: $reference $journalToMoveUUID")
            when (reference) {
                is JournalViewModel.JournalMove.DayMove.JournalStep -> moveJournalRelative(reference, journal)
                is JournalViewModel.JournalMove.DayMove.DayStep -> moveJournalToEnd(reference, journal)
            }
            // Unit makes the when act as a statement, so there is no need for it to cover every
            // subtype.
            Unit
        }

    /**
     * The target day's rows, without POST_ADD ones, are renumbered from 1 with the moving journal
     * last. Example: if B is already on the day in A, B, C, the list is A, B, C, B, and B is
     * written twice, ending at position 4.
     */
    private fun moveJournalToEnd(dayStep: JournalViewModel.JournalMove.DayMove.DayStep, journal: Journal) {
        galsatiaDatabase.getJournalDao().getAllForDay(journal.itineraryId, dayStep.dayNumber).filterNot {
                        it.syncAction == Journal.SyncAction.POST_ADD
                    }.toMutableList().apply {
                add(journal)
            }.forEachIndexed { index: Int, item: Journal ->
            updateJournalPositionAt(item, dayStep.dayNumber, index + 1)
        }
    }

    /**
     * Reorders within the moved journal's current day, so the reference journal must be on that
     * same day or an exception is thrown. POST_ADD rows are left out except the reference. The
     * list is then renumbered from 1.
     */
    private fun moveJournalRelative(step: JournalViewModel.JournalMove.DayMove.JournalStep, journal: Journal) {
        galsatiaDatabase.getJournalDao().getAllForDay(journal.itineraryId, journal.day).let {
            dayJournals ->
            dayJournals.find { it.uuid == step.uuid }?.let { referenceJournal ->
                dayJournals.filterNot { it.syncAction == Journal.SyncAction.POST_ADD && it.uuid != referenceJournal.uuid }.toMutableList().apply {
                    remove(journal)
                    // The index is taken after the removal, so it matches the list the journal
                    // goes back into. Example: with A, B, C, D, moving D Previous of B gives A, B,
                    // C. B is at index 1, and the result is A, D, B, C.
                    val index = indexOf(referenceJournal)
                    add(when (step) {
                        is JournalViewModel.JournalMove.DayMove.JournalStep.Previous -> index
                        is JournalViewModel.JournalMove.DayMove.JournalStep.Next -> index + 1
                    }, journal)
                }.forEachIndexed { index: Int, item: Journal ->
                    updateJournalPosition(item, index + 1)
                }
            } ?: throw Exception("Journal reference not found in db: $step $journal")
        }
    }


    // Drops the local image file when the server no longer has an image or has a different one.
    private fun hasJournalChanged(asset: Asset, response: JournalResponse, journal: Journal): Boolean {
        if (!asset.localPath.isNullOrEmpty()) {
            if (response.imageLastUpdated != null) {
                if (journal.imageLastUpdated != null) {
                    if (response.imageLastUpdated != journal.imageLastUpdated) {
                        FileUtils.deleteFile(asset.localPath!!)
                        asset.localPath = null
                        return true
                    }
                    return false
                }
                return true
            }
            FileUtils.deleteFile(asset.localPath!!)
            asset.localPath = null
        }
        return true
    }

    /**
     * True only for the actions that carry a new or changed image (POST_ADD, POST_EDIT_FILE,
     * POST_EDIT_FILE_AND_MOVE).
     */
    private fun needsUpload(journal: Journal): Boolean = when (journal.syncAction) {
        Journal.SyncAction.POST_EDIT_FILE, Journal.SyncAction.POST_ADD, Journal.SyncAction.POST_EDIT_FILE_AND_MOVE -> true
        else -> false
    }

    /** The server's journal as stored here, under the given asset and sync action. */
    private fun toJournalSyncEntity(response: JournalResponse, itineraryId: Long, assetId: Long, syncAction: Journal.SyncAction = Journal.SyncAction.NONE) =
        Journal(response.id, response.uuid, response.addedAt, response.username, response.photo, response.day, response.position,
            response.content, response.isOwner, response.imageLastUpdated, response.lastUpdated, syncAction, itineraryId, assetId)

    companion object {
        // The log tag used by this class's AppLogger calls.
        val TAG: String = JournalSyncRepository::class.java.simpleName
    }
}

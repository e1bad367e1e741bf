/*
 * Turns server directory responses into local page rows, buttons and file assets, keeps them in
 * step with later responses, and reads them back as view models. A refresh runs loadEntriesAsync →
 * refreshEntries. It builds buttons and flattened entries from the response tree and deletes
 * stored rows the response no longer holds. It then passes each incoming row to syncButtons or
 * syncItem, which insert it or reconcile its assets through updateButtonAttachment, updateItem or
 * updateAssetPath. Assets are always created by insertAsset as an asset row plus a link row, and
 * the delete paths remove the link before the asset. The *Async methods wrap blocking DAO work in
 * Rx fromCallable, so that work runs only when the result is subscribed to.
 */
package app.itinerary

import app.api.contract.ButtonAssetLink
import app.api.contract.DbFileAsset
import app.basedocument.DailyActivityItem
import app.basedocument.DirectoryItem
import app.basedocument.VoucherItem
import app.button.ButtonItem
import app.db.DbButton
import app.db.Itinerary
import app.documents.CardRepository
import app.storage.CacheCleaner
import injection.AnalyticsLogger
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable
import pm.AutoOpeningResult
import ui.AgendaAssetLink
import ui.AgendaItem
import galsatia.pgs.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.DirectoryUnifiedResponse
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * db supplies every DAO used here. fileUtils is used only for button icon paths, firebaseManager
 * only by trackLabel, and nestingUtils only by isItineraryEnabled.
 */
class ItineraryContent(
    private val db: GalsatiaDatabase,
    private val fileUtils: CacheCleaner,
    private val firebaseManager: AnalyticsLogger,
    private val nestingUtils: CardRepository,
) {
    /**
     * The DAO search runs on subscription, not when this is called. criteria goes to the DAO
     * unchanged, and each match is converted with toDetailedModel.
     */
    fun searchCriteria(itineraryId: Long, criteria: String): Single<List<DirectoryItem>> = Single.fromCallable {
        db.directoryDao.searchDirectories(itineraryId, criteria).map { it.toDetailedModel() }
    }

    /**
     * Decides which downloadVideos flag applies. A parent found through
     * currentNestingConfiguration wins; otherwise the itinerary's own flag is used. An unknown
     * itinerary id gives true. Example: own false and parent true gives true; a parent id that
     * nestingUtils cannot find falls back to own false.
     */
    fun isItineraryEnabled(itineraryId: Long): Boolean {
        val dbItinerary = db.itineraryDao.getItinerary(itineraryId)
            ?: return true

        val parentId = dbItinerary.currentNestingConfiguration
        val parentItinerary = if (parentId != null) {
            nestingUtils.findItineraryById(parentId)
        } else {
            null
        }

        return parentItinerary?.downloadVideos ?: dbItinerary.downloadVideos
    }

    /**
     * Walks the tree depth-first and adds each node's children's buttons before its own. A row is
     * produced for each menu entry whose segueId equals a button id, so a menu with no match
     * yields nothing. ownerId is the node that holds both lists, and lastUpdate is -1 when the
     * button has no node.
     */
    fun buildDirectoryButtons(
        buttonsResponse: List<DirectoryUnifiedResponse>,
        type: String,
    ): List<DbButton> {
        val result = mutableListOf<DbButton>()
        for (response in buttonsResponse) {
            if (!response.children.isNullOrEmpty()) {
                result += buildDirectoryButtons(response.children, type)
            }

            for (menu in response.menu) {
                for (button in response.buttons) {
                    if (button.id == menu.segueId) {
                        result += DbButton(
                            buttonId = menu.segueId!!,
                            label = menu.label,
                            segue = menu.segue,
                            iconPath = fileUtils.getPoiIconPath(menu.iconId),
                            lastUpdate = button.node?.effectiveId ?: -1,
                            fileUrl = button.node?.file?.url,
                            webpageUrl = button.node?.remoteUrl,
                            ownerId = response.id,
                            type = buttonTypeFor(type)
                        )
                    }
                }
            }
        }

        return result
    }

    /**
     * Flattens the tree in post-order: a node's descendants come before the node itself. position
     * is the index among siblings, parentId is the enclosing node (null at top) and level is
     * depth+1. Example: top-level A with children B, C gives [B(level 2, pos 0, parent A), C(level
     * 2, pos 1, parent A), A(level 1, pos 0, parent null)].
     */
    fun buildDirectoryEntries(
        type: String,
        children: List<DirectoryUnifiedResponse>,
        itineraryId: Long,
        parentId: Long? = null,
        depth: Int = 0,
    ): List<AgendaItem> {
        val result = mutableListOf<AgendaItem>()
        for ((index, child) in children.withIndex()) {
            if (!child.children.isNullOrEmpty()) {
                result += buildDirectoryEntries(type, child.children, itineraryId, child.id, depth + 1)
            }

            result.add(
                AgendaItem(
                    backendDirectoryId = child.id,
                    title = child.title,
                    description = child.description,
                    type = child.entryType,
                    itineraryId = itineraryId,
                    position = index,
                    parentId = parentId,
                    entityType = type,
                    level = depth + 1,
                    backgroundImageId = child.backgroundImageNode?.file?.id,
                    backgroundImage = child.backgroundImageNode?.file?.url,
                    videoId = child.videoNode?.file?.id,
                    video = child.videoNode?.file?.url,
                    weekdaysRestriction = if (type == "dailyactivity") {
                        // Only daily activity entries store a weekday mask, built by
                        // AgendaItem.weekdaysMask. A missing restriction, or any other entity
                        // type, stores 0.
                        child.weekdaysRestriction?.let { AgendaItem.weekdaysMask(it) } ?: 0
                    } else 0,
                    lastUpdate = child.lastUpdate.toLong(),
                )
            )
        }

        return result
    }

    fun loadButtonsAsync(
        ownerId: Long,
        type: DirectoryType,
        itineraryId: Long
    ): Single<List<ButtonItem>> =
        Single.fromCallable { loadButtonsWithType(ownerId, type, itineraryId) }

    /**
     * Pairs each button row owned by ownerId with the first asset of the button type derived from
     * directoryType.key. fileAsset is null when there is none. This costs one asset query per
     * button.
     */
    private fun loadButtonsWithType(
        ownerId: Long,
        directoryType: DirectoryType,
        itineraryId: Long
    ): List<ButtonItem> {
        val buttons = db.buttonDao.getButtonsByOwner(ownerId)
        return buttons.map { button ->
            val asset =
                db.fileAssetDao.findFirstButtonAssetByType(button.buttonId, buttonTypeFor(directoryType.key))
            ButtonItem(
                id = button.buttonId,
                label = button.label,
                segue = button.segue,
                iconPath = button.iconPath,
                lastUpdate = button.lastUpdate,
                ownerId = button.ownerId,
                webpageUrl = button.webpageUrl,
                fileUrl = button.fileUrl,
                fileAsset = asset,
                directoryType = directoryType,
                itineraryId = itineraryId
            )
        }
    }

    /**
     * Loads every daily activity row of the itinerary and filters it in memory with occursOn, so
     * an unmatched weekday gives an empty list.
     */
    fun findDailyActivities(itineraryId: Long, weekday: Int): List<AgendaItem> {
        return db.directoryDao
            .getDirectoriesByItineraryAndType(itineraryId, "dailyactivity")
            .filter { it.occursOn(weekday) }
    }

    fun getDailyActivityMapAsync(itinerary: Itinerary): Single<HashMap<Int, List<DailyActivityItem>>> =
        Single.fromCallable { buildDailyActivityMap(itinerary) }

    // Keys are consecutive indices over the days that have at least one activity.
    private fun buildDailyActivityMap(itinerary: Itinerary): HashMap<Int, List<DailyActivityItem>> {
        // The loop reuses temporaryBuffer, which is why each stored value must be a copy.
        val resultMap = HashMap<Int, List<DailyActivityItem>>()
        val temporaryBuffer = mutableListOf<DailyActivityItem>()

        val startDate = TimeMath.currentDateTime(itinerary)
        val totalDays = itinerary.dailyActivitiesDays
        var idx = 0

        // When dailyActivitiesDays is zero or negative, the loop does not run and the map is
        // empty.
        for (iter in 0 until totalDays) {
            val dayCursor = TimeMath.addDays(startDate, iter)
            temporaryBuffer.clear()
            val weekday = dayCursor.dayOfWeek.value.toLong()
            // All daily activity rows are re-read on every day of the loop; only the occursOn
            // filter depends on the day.
            val itinerariesDb = db.directoryDao
                .getDirectoriesByItineraryAndType(itinerary.id, "dailyactivity")
                .filter { it.occursOn(weekday.toInt()) }
                .map {
                    // The item gets the ISO string of the day being built, so the same activity
                    // appears once per matching day with different dates.
                    val convertedItem = it.toDailyActivityItem(TimeMath.toISOString(dayCursor))
                    // hasImage follows the background URL. imagePath stays "" when no
                    // BACKGROUND_IMAGE asset row is found.
                    if (it.backgroundImage != null) {
                        convertedItem.hasImage = true
                        convertedItem.imagePath = db.fileAssetDao
                            .findDirectoryAssetByType(it.backendDirectoryId, "BACKGROUND_IMAGE")?.getLocalPath() ?: ""
                    }
                    // Unlike buildItemSummary, hasVideo here comes from the URL, not from an asset
                    // row.
                    convertedItem.hasVideo = it.video != null
                    return@map convertedItem
                }

            temporaryBuffer.addAll(itinerariesDb)
            // Example: over 3 days where only days 0 and 2 have activities, the map gets keys 0
            // and 1.
            if (temporaryBuffer.size > 0) {
                // toList copies the buffer; storing temporaryBuffer itself would make every key
                // share a list that the next clear() empties.
                resultMap[idx] = temporaryBuffer.toList()
                idx += 1
            }
        }
        return resultMap
    }

    fun getItemSummaryAsync(itemId: Long): Single<DailyActivityItem> =
        Single.fromCallable { buildItemSummary(itemId) }

    /**
     * The flags come from the asset rows linked to the directory, not from its URLs. imagePath is
     * the local path of the first BACKGROUND_IMAGE asset, or "" when there is none.
     */
    private fun buildItemSummary(itemId: Long): DailyActivityItem {
        val dbItem = db.directoryDao.getDirectoryById(itemId)
        val converted = dbItem.toDailyActivityItem()

        val assets = db.fileAssetDao.getByDirectory(itemId)
        converted.hasImage = assets.any { it.getType() == "BACKGROUND_IMAGE" }
        converted.imagePath = assets.firstOrNull { it.getType() == "BACKGROUND_IMAGE" }?.getLocalPath() ?: ""
        converted.hasVideo = assets.any { it.getType() == "VIDEO" }

        return converted
    }

    fun getItemDetailsAsync(itemId: Long): Single<DirectoryItem> =
        Single.fromCallable { buildItemDetails(itemId) }

    private fun buildItemDetails(itemId: Long): DirectoryItem {
        val dbItem = db.directoryDao.getDirectoryById(itemId)

        return dbItem.buildDirectoryItem(itemId)
    }

    /**
     * Re-emits a freshly built DirectoryItem when the observed row changes, and
     * distinctUntilChanged drops equal consecutive rows. Each emission queries children,
     * grandchildren and assets again. When the row is missing, the NoSuchElementException ends the
     * Flowable with an error.
     */
    fun observeDirectoryItem(itemId: Long): Flowable<DirectoryItem> {
        return db.directoryDao.observeDirectoryById(itemId)
            .distinctUntilChanged()
            .map { AutoOpeningResult(it) }
            .asFlowable()
            .map { parent ->
                val nonNullItem = parent.value ?: throw NoSuchElementException()

                return@map nonNullItem.buildDirectoryItem(itemId)
            }
    }

    fun getFileAssetById(assetId: Long): DbFileAsset? = db.fileAssetDao.findById(assetId)

    fun getFileAssetByPath(path: String): DbFileAsset? =
        db.fileAssetDao.findByLocalPath(path)

    /**
     * Returns the button's BUTTON_ATTACHMENT_FILE asset, or null when it has none.
     */
    fun getAttachmentFile(buttonId: Long): DbFileAsset? {
        return db.fileAssetDao.findButtonAssetByType(
            buttonId,
            "BUTTON_ATTACHMENT_FILE"
        )
    }

    fun getFileAssetAsync(assetId: Long, fileAssetType: String): Single<DbFileAsset?> =
        Single.fromCallable { getFileAsset(assetId, fileAssetType) }

    private fun getFileAsset(assetId: Long, fileAssetType: String): DbFileAsset? {
        return db.fileAssetDao.findDirectoryAssetByType(assetId, fileAssetType)
    }

    /**
     * While the itinerary (or its parent) does not download videos, each item's assets other than
     * VIDEO are collected. The check is repeated for every item.
     */
    fun findItemsByType(itineraryId: Long, type: String): List<DbFileAsset> {
        val items = db.directoryDao.getDirectoriesByItineraryAndType(itineraryId, type)
        val result = ArrayList<DbFileAsset>()

        items.forEach {
            // When the flag is true every asset of the page is taken; otherwise VIDEO assets are
            // left out.
            val fileAsset = if (isItineraryEnabled(itineraryId)) db.fileAssetDao.getByDirectory(it.backendDirectoryId)
            else db.fileAssetDao.getDirectoryAssetsExcludingType(it.backendDirectoryId, "VIDEO")
            result.addAll(fileAsset)
        }

        return result
    }

    /**
     * The buttonId argument is passed as the itinerary id of the button query; findEmptyNameAssets
     * calls it with the same id it gives findItemsByType. Assets are appended button by button, in
     * DAO order.
     */
    fun findButtonAssets(buttonId: Long, type: String): List<DbFileAsset> {
        val buttons = db.buttonDao.getButtonsByItineraryAndType(buttonId, buttonTypeFor(type))
        val result = ArrayList<DbFileAsset>()

        buttons.forEach {
            db.fileAssetDao.getButtonAssetsByType(it.buttonId, buttonTypeFor(type))
                .forEach { asset ->
                    result.add(asset)
                }
        }

        return result
    }

    /**
     * Keeps the page and button assets whose local path is still empty, so an itinerary with no
     * assets gives an empty list.
     */
    fun findEmptyNameAssets(parentId: Long, type: String): List<DbFileAsset> {
        val assets = findItemsByType(parentId, type) + findButtonAssets(parentId, type)

        return assets.filter { it.getLocalPath().isEmpty() }
    }

    fun getDirectoryTreeAsync(itineraryId: Long): Single<List<DirectoryItem>> =
        Single.fromCallable { buildDirectoryTree(itineraryId) }

    /**
     * Builds one DirectoryItem per root row of type "directory". Unlike buildDirectoryItem, it
     * fetches only one level of child rows.
     */
    private fun buildDirectoryTree(itineraryId: Long): List<DirectoryItem> {
        val items = db.directoryDao.getRootDirectoriesByItineraryAndType(itineraryId, "directory")
        val results = mutableListOf<DirectoryItem>()

        for (item in items) {
            val menuModel = mutableListOf<DirectoryItem>()
            val directoryItem = item.toDetailedModel()

            // menuModel first keeps any children that toDetailedModel already set, then appends
            // the child rows.
            menuModel.addAll(directoryItem.children)
            menuModel.addAll(db.directoryDao.getChildDirectories(item.backendDirectoryId).map {
                it.toDetailedModel()
            })

            // The list is cleared before refilling because menuModel already holds the original
            // children; adding without clearing would duplicate them.
            directoryItem.children.clear()
            directoryItem.children.addAll(menuModel)

            // The flags are taken from the root's asset rows, in the same way as buildItemSummary.
            val assets = db.fileAssetDao.getByDirectory(directoryItem.id)
            directoryItem.hasImage = assets.any { it.getType() == "BACKGROUND_IMAGE" }
            directoryItem.imagePath =
                assets.firstOrNull { it.getType() == "BACKGROUND_IMAGE" }?.getLocalPath()
                    ?: ""
            directoryItem.hasVideo = assets.any { it.getType() == "VIDEO" }

            results.add(directoryItem)
        }

        return results
    }

    fun getVideoAsset(itemId: Long): DbFileAsset? {
        val videoAsset = db.fileAssetDao.findDirectoryAssetByType(itemId, "VIDEO")
        return videoAsset
    }

    fun getVoucherItemAsync(itemId: Long): Single<VoucherItem> =
        Single.fromCallable { buildVoucherDetails(itemId) }

    private fun buildVoucherDetails(itemId: Long): VoucherItem {
        val item = db.directoryDao.getDirectoryById(itemId)
        val summary = item.toSummaryModel()

        val assets = db.fileAssetDao.getByDirectory(itemId)
        summary.hasImage = assets.any { it.getType() == "BACKGROUND_IMAGE" }
        summary.imagePath = assets.firstOrNull { it.getType() == "BACKGROUND_IMAGE" }?.getLocalPath() ?: ""
        summary.hasVideo = assets.any { it.getType() == "VIDEO" }

        return summary
    }

    fun getVoucherListAsync(itineraryId: Long): Single<List<VoucherItem>> =
        Single.fromCallable { buildVoucherList(itineraryId) }

    /**
     * Builds one VoucherItem per stored voucher row, in DAO order, with one asset query per
     * voucher.
     */
    private fun buildVoucherList(itineraryId: Long): List<VoucherItem> {
        val items = db.directoryDao.getDirectoriesByItineraryAndType(itineraryId, "voucher")
        val results = mutableListOf<VoucherItem>()

        for (item in items) {
            val summary = item.toSummaryModel()

            val assets = db.fileAssetDao.getByDirectory(summary.id)
            summary.hasImage = assets.any { it.getType() == "BACKGROUND_IMAGE" }
            summary.imagePath =
                assets.firstOrNull { it.getType() == "BACKGROUND_IMAGE" }?.getLocalPath()
                    ?: ""
            summary.hasVideo = assets.any { it.getType() == "VIDEO" }

            results.add(summary)
        }

        return results
    }


    fun trackLabel(screenId: Int, screenType: Int, label: (Itinerary) -> String?, itemId: Long?) {
        // The label lambda is adapted to a nullable itinerary: a null itinerary yields a null
        // label without calling label.
        firebaseManager.logEvent(screenId, screenType, { it?.let(label) }, itemId)
    }

    // Builds the item with two levels of children and its image/video flags.
    private fun AgendaItem.buildDirectoryItem(itemId: Long): DirectoryItem {
        // Children are looked up by itemId, not by the receiver's own id. Each call site passes
        // the id the receiver was loaded with.
        val children = db.directoryDao.getChildDirectories(itemId)
        val directoryItem = toDetailedModel()

        directoryItem.children.addAll(children.map {
            val childDirectoryItem = it.toDetailedModel()
            // This costs one extra DAO query per child to fetch its grandchildren.
            childDirectoryItem.children.addAll(db.directoryDao.getChildDirectories(childDirectoryItem.id).map { grandChild ->
                grandChild.toDetailedModel()
            })
            return@map childDirectoryItem
        })

        val assets = db.fileAssetDao.getByDirectory(itemId)
        directoryItem.hasImage = assets.any { it.getType() == "BACKGROUND_IMAGE" }
        directoryItem.imagePath = assets.firstOrNull { it.getType() == "BACKGROUND_IMAGE" }?.getLocalPath() ?: ""
        directoryItem.hasVideo = assets.any { it.getType() == "VIDEO" }

        return directoryItem
    }

    /**
     * Any type other than "directory" and "voucher", including unknown strings, maps to
     * button_in_dailyactivity. Building, querying and syncing all use this same mapping, so the
     * stored and looked-up values agree.
     */
    private fun buttonTypeFor(itineraryType: String): String = when (itineraryType) {
        "directory" -> "button_in_directory"
        "voucher" -> "button_in_voucher"
        else -> "button_in_dailyactivity"
    }

    // Handles a switch between web page and file attachment, otherwise repoints the file asset.
    fun updateButtonAttachment(oldItem: DbButton, newItem: DbButton) {
        when {
            // Web page to file: the old button had a URL but no file, and the new one has a file
            // but no URL. The new file is inserted as an attachment asset linked to the button.
            !oldItem.webpageUrl.isNullOrEmpty() && newItem.webpageUrl.isNullOrEmpty() &&
                oldItem.fileUrl.isNullOrEmpty() && !newItem.fileUrl.isNullOrEmpty() -> {
                insertAsset(oldItem.buttonId, newItem.fileUrl!!, "BUTTON_ATTACHMENT_FILE")
            }

            // File to web page: the old button had a file but no URL, and the new one has a URL
            // but no file. The button's files are deleted.
            oldItem.webpageUrl.isNullOrEmpty() && !newItem.webpageUrl.isNullOrEmpty() &&
                !oldItem.fileUrl.isNullOrEmpty() && newItem.fileUrl.isNullOrEmpty() -> {
                db.fileAssetDao.deleteFilesByButton(newItem.buttonId)
            }

            // The branches are tested in order, so only a plain file change lands here. The
            // existing attachment asset gets the new URL. Nothing is created when no asset exists,
            // and nothing changes when the new fileUrl is null.
            oldItem.fileUrl != newItem.fileUrl -> {
                val newFile = newItem.fileUrl
                if (newFile != null) {
                    val linkedAsset = db.fileAssetDao.findButtonAssetByType(newItem.buttonId, "BUTTON_ATTACHMENT_FILE")
                    linkedAsset?.let {
                        db.fileAssetDao.updateUrl(it.getFileAssetId(), newFile)
                    }
                }
            }
        }
    }

    fun loadEntriesAsync(
        data: List<DirectoryUnifiedResponse>,
        itineraryId: Long,
        type: String,
        clearExisting: Boolean,
    ): Observable<List<Unit>> =
        Observable.fromCallable { refreshEntries(data, type, itineraryId, clearExisting) }

    /**
     * Buttons are reconciled before entries. For each kind, stored rows of this type that are
     * missing from the response are deleted, or all of them when clearExisting is true, before the
     * sync. After a full clear the sync finds no existing rows and inserts everything. The result
     * holds one Unit per entry and is emitted once.
     */
    private fun refreshEntries(
        items: List<DirectoryUnifiedResponse>,
        type: String,
        itineraryId: Long,
        clearExisting: Boolean,
    ): List<Unit> {
        val buttons = buildDirectoryButtons(items, type)
        deleteRemovedButtons(
            db.buttonDao.getButtonsByItineraryAndType(itineraryId, buttonTypeFor(type)),
            buttons,
            clearExisting
        )
        syncButtons(buttons)

        val itineraries = buildDirectoryEntries(type, items, itineraryId)
        deleteRemovedItems(
            db.directoryDao.getDirectoriesByItineraryAndType(itineraryId, type),
            itineraries,
            clearExisting
        )

        return itineraries.map { syncItem(it) }
    }

    /**
     * For each changed URL, the old asset is deleted (link, then row) before a new one is
     * inserted. A URL changed to null only deletes. Example: video changing from a URL to null
     * removes the VIDEO asset and adds none. The row itself is updated last.
     */
    fun updateItem(oldItem: AgendaItem, newItem: AgendaItem) {
        if (oldItem.video != newItem.video) {
            deleteAssetByType(newItem.backendDirectoryId, "VIDEO")
            newItem.video?.let { insertAsset(newItem.backendDirectoryId, it, "VIDEO") }
        }

        if (oldItem.backgroundImage != newItem.backgroundImage) {
            deleteAssetByType(newItem.backendDirectoryId, "BACKGROUND_IMAGE")
            newItem.backgroundImage?.let {
                insertAsset(newItem.backendDirectoryId, it, "BACKGROUND_IMAGE")
            }
        }

        db.directoryDao.update(newItem)
    }

    /**
     * Removes everything stored for the itinerary: asset rows, the link rows for pages and
     * buttons, then button rows and page rows.
     */
    fun deleteItemData(itineraryId: Long) {
        db.fileAssetDao.deleteFilesByItinerary(itineraryId)
        db.fileAssetDao.deleteButtonAssetsByItinerary(itineraryId)
        db.fileAssetDao.deleteDirectoryLinksByItinerary(itineraryId)
        db.fileAssetDao.deleteButtonLinksByItinerary(itineraryId)
        db.buttonDao.deleteButtonsByItinerary(itineraryId)
        db.directoryDao.deleteDirectoriesByItineraryId(itineraryId)
    }

    fun updateAsset(asset: DbFileAsset): Int = db.fileAssetDao.update(asset)

    fun saveButtonAttachment(button: DbButton) {
        // The id returned by insert becomes the link target. No asset is made when fileUrl is
        // null, but an empty string still creates one.
        val buttonId = db.buttonDao.insert(button)
        button.fileUrl?.let { fileUrl ->
            insertAsset(buttonId, fileUrl, "BUTTON_ATTACHMENT_FILE")
        }
    }

    /**
     * Chooses the incoming URL that matches the asset's type. Other asset types, and null or empty
     * URLs, leave the asset unchanged.
     */
    fun updateAssetPath(backgroundUrl: String?, video: String?, existingAsset: DbFileAsset) {
        val newPath = when (existingAsset.getType()) {
            "BACKGROUND_IMAGE" -> backgroundUrl
            "VIDEO" -> video
            else -> null
        }

        if (!newPath.isNullOrEmpty()) {
            db.fileAssetDao.updateUrl(existingAsset.getFileAssetId(), newPath)
        }
    }

    fun insertButtonLink(buttonId: Long, assetId: Long) {
        db.buttonDao.insertButtonToFileAsset(ButtonAssetLink(buttonId, assetId))
    }

    fun saveEntriesAsync(
        data: List<DirectoryUnifiedResponse>,
        type: String,
        itineraryId: Long,
    ): Observable<Unit> =
        Observable.fromCallable { saveEntries(data, type, itineraryId) }

    /**
     * Unlike refreshEntries, this inserts without checking for or deleting existing rows. Entries
     * go in before buttons, and an empty list does nothing.
     */
    private fun saveEntries(items: List<DirectoryUnifiedResponse>, type: String, itineraryId: Long): Unit {
        if (items.isNotEmpty()) {
            buildDirectoryEntries(type, items, itineraryId).forEach { insertItem(it) }
            buildDirectoryButtons(items, type).forEach { saveButtonAttachment(it) }
        }
        return Unit
    }

    /**
     * The page row is inserted before its assets are linked to item.backendDirectoryId. The return value is
     * item.backendDirectoryId, not the result of the insert.
     */
    fun insertItem(item: AgendaItem): Long {
        db.directoryDao.insert(item)
        item.backgroundImage?.let { insertAsset(item.backendDirectoryId, it, "BACKGROUND_IMAGE") }
        item.video?.let { insertAsset(item.backendDirectoryId, it, "VIDEO") }
        return item.backendDirectoryId
    }

    fun insertItemLink(itemId: Long, assetId: Long) {
        db.directoryDao.insertDirectoryToFileAsset(AgendaAssetLink(itemId, assetId))
    }

    /**
     * The new asset holds the URL with an empty local path, which the asset download fills. Button attachments are linked through
     * the button link table. Every other type is linked to the page item.
     */
    fun insertAsset(id: Long, url: String, type: String) {
        val asset = DbFileAsset(url = url, type = type)
        // The new asset's row id is what the link row stores.
        val assetId = db.fileAssetDao.insert(asset)

        // The type string must match exactly; any other value, including VIDEO and
        // BACKGROUND_IMAGE, links to a page item.
        if (type == "BUTTON_ATTACHMENT_FILE") insertButtonLink(id, assetId)
        else insertItemLink(id, assetId)
    }

    /**
     * Upserts each incoming button. An existing row is updated first. Then either the attachment
     * is reconciled against the stored values, when lastUpdate differs, or a missing attachment is
     * ensured, when it matches.
     */
    fun syncButtons(buttonsResponse: List<DbButton>) {
        buttonsResponse.forEach { button ->
            val existingButton = db.buttonDao.getButtonById(button.buttonId)

            if (existingButton != null) {
                db.buttonDao.update(button)

                // existingButton was read before the update, so it still holds the old URLs that
                // updateButtonAttachment compares.
                if (button.lastUpdate != existingButton.lastUpdate) {
                    updateButtonAttachment(existingButton, button)
                } else {
                    val asset = getAttachmentFile(button.buttonId)

                    asset?.let {
                        // Only an attachment that has not been downloaded yet (empty local path)
                        // is repointed. A downloaded one keeps its URL. A missing one falls
                        // through to saveButtonAttachment.
                        if (it.getLocalPath().isEmpty() && !button.fileUrl.isNullOrEmpty()) {
                            db.fileAssetDao.updateUrl(
                                it.getFileAssetId(),
                                button.fileUrl.toString()
                            )
                        }
                    } ?: saveButtonAttachment(button)
                }
            } else {
                saveButtonAttachment(button)
            }
        }
    }

    /**
     * Inserts unknown entries. A changed lastUpdate goes through updateItem with the stored row as
     * the old state. With an unchanged lastUpdate, only assets whose local path is still empty are
     * repointed at the incoming URLs. Example: stored and incoming lastUpdate are both 5 and the
     * background asset has an empty path, so it gets entry.backgroundImage if that is non-empty.
     */
    fun syncItem(entry: AgendaItem){
        if (db.directoryDao.existsDirectory(entry.backendDirectoryId)) {
            val existingItem = db.directoryDao.getDirectoryById(entry.backendDirectoryId)
            if (entry.lastUpdate != existingItem.lastUpdate) {
                updateItem(existingItem, entry)
            } else {
                db.directoryDao.getFileAssetsForDirectory(entry.backendDirectoryId)
                    .filter { it.getLocalPath().isEmpty() }
                    .forEach { asset ->
                        updateAssetPath(entry.backgroundImage, entry.video, asset)
                    }
            }
        } else {
            insertItem(entry)
        }
    }

    /**
     * The link row is removed before the asset row. The result is the DAO delete result, or null
     * when the item has no asset of that type.
     */
    fun deleteAssetByType(itemId: Long, type: String): Int? {
        val targetAsset = db.directoryDao.getFileAssetByDirectoryAndType(itemId, type)
        if (targetAsset != null) {
            db.directoryDao.deleteDirectoryToFileAsset(itemId, targetAsset.getFileAssetId())
            return db.fileAssetDao.delete(targetAsset)
        }
        return null
    }

    /**
     * Buttons are matched by buttonId. Example: stored [1, 2, 3] and incoming [2] deletes 1 and 3;
     * with clearExisting all three are deleted. Only the single asset returned by
     * getFileAssetByButtonId is unlinked and removed before each button row.
     */
    fun deleteRemovedButtons(
        existingButtons: List<DbButton>,
        buttons: List<DbButton>,
        clearExisting: Boolean,
    ) {
        val buttonsToDelete = if (clearExisting) {
            existingButtons
        } else {
            existingButtons.filter { existing ->
                buttons.none { incoming -> incoming.buttonId == existing.buttonId }
            }
        }

        buttonsToDelete.forEach { button ->
            val linkedAsset = db.buttonDao.getFileAssetByButtonId(button.buttonId)
            if (linkedAsset != null) {
                db.buttonDao.deleteButtonToFileAsset(button.buttonId, linkedAsset.getFileAssetId())
                db.fileAssetDao.delete(linkedAsset)
            }
            db.buttonDao.delete(button)
        }
    }

    /**
     * Items are matched by backendDirectoryId, and every linked asset of a deleted item is
     * unlinked and removed. Because buildDirectoryEntries flattens nested children into the
     * incoming list, the descendants of a removed subtree are also absent, so this pass deletes
     * them too.
     */
    fun deleteRemovedItems(
        existingItems: List<AgendaItem>,
        items: List<AgendaItem>,
        clearExisting: Boolean,
    ) {
        val itemsToDelete = if (clearExisting) {
            existingItems
        } else {
            existingItems.filter { existing -> items.none { incoming -> incoming.backendDirectoryId == existing.backendDirectoryId } }
        }

        itemsToDelete.forEach { item ->
            db.directoryDao.getFileAssetsForDirectory(item.backendDirectoryId).forEach { existingAsset ->
                db.directoryDao.deleteDirectoryToFileAsset(item.backendDirectoryId, existingAsset.getFileAssetId())
                db.fileAssetDao.delete(existingAsset)
            }
            db.directoryDao.delete(item)
        }
    }
}

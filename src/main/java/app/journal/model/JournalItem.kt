/*
 * Journal list entry whose fields all have defaults, including dayNumber -1 and sync action NONE.
 */
package app.journal.model

import app.db.Journal

data class JournalItem(val uuid: String? = null, val dayNumber: Int = -1, val syncAction: Journal.SyncAction = Journal.SyncAction.NONE, val dateText: String? = null, val noteText: String? = null,
                       val imagePath: String? = null, val isAddItem:Boolean = false)

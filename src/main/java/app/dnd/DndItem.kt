package app.dnd

import app.db.DbDoNotDisturb

/**
 * A do-not-disturb request as the screens see it: the stored row itself.
 */
typealias DndItem = DbDoNotDisturb

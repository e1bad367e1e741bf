/*
 * Marks an inspiration stale when forced, never updated, or older than olderThanMs.
 */
package app.documents

import database2.DbInspiration

fun DbInspiration.needsRefresh(force: Boolean, olderThanMs: Long, now: Long): Boolean =
    force || updateTime == null || (now - updateTime > olderThanMs)

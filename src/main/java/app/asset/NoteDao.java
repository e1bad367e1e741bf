/*
 * Note lookups, counts and deletes by long id, layered on the raw, untyped BaseDao.
 */
package app.asset;

import app.db.Weather;

public interface NoteDao extends BaseDao {
    void deleteNote(long id);
    Weather findNote(long tripId);
    int countNotes(long x);
}

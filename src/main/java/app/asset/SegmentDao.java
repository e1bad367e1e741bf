/*
 * Segment storage over DbDailyDocument rows, adding id-keyed lookups and reordering to BaseDao's
 * generic insert, update and delete.
 */
package app.asset;

import app.db.DbDailyDocument;

import java.util.List;

public interface SegmentDao extends BaseDao<DbDailyDocument> {
    void deleteSegment(long id);
    List<DbDailyDocument> listSegments(long x);
    DbDailyDocument findSegment(long id);

    /**
     * Takes the segment ids with one updatedAt value and returns the segments as a list.
     */
    List<DbDailyDocument> reorderSegments(List<Long> segmentList, long updatedAt);
}

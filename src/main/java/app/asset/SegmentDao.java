package app.asset;

import app.db.DbDailyDocument;

import java.util.List;

public interface SegmentDao extends BaseDao {
    void deleteSegment(long id);
    List listSegments(long x);
    DbDailyDocument findSegment(long id);

    /**
     * A single updatedAt argument covers the whole segmentList; a List is returned.
     */
    List reorderSegments(List segmentList, long updatedAt);
}

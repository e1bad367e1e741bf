/*
 * Point storage keyed by long ids, with single-point lookups streamed through an RxJava Flowable.
 */
package app.asset;

import app.db.DbDoNotDisturb;

public interface PointDao {
    io.reactivex.Flowable findPoint(long id);

    void deletePoint(long id);
    long insertPoint(DbDoNotDisturb entity);

    void movePoint(long tripId, long updatedAt);
}

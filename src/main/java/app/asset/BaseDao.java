package app.asset;

import java.util.ArrayList;
import java.util.List;

public interface BaseDao<T> {
    /**
     * A value statically typed List picks this overload; one typed Object picks delete(Object).
     * Unless a DAO deletes the list in one go, each item is deleted on its own.
     */
    default void delete(List<T> list) {
        for (T item : list) {
            delete(item);
        }
    }

    default void deleteAll(List<T> objects) {
        delete(objects);
    }

    /** Inserts the items when subscribed to, and emits their row ids. */
    default io.reactivex.Single<List<Long>> observeAll(List<T> items) {
        return io.reactivex.Single.fromCallable(() -> {
            List<Long> ids = new ArrayList<>(items.size());
            for (T item : items) {
                ids.add(insertRow(item));
            }
            return ids;
        });
    }

    int update(T item);

    int delete(T item);

    long insertRow(T item);

    /** The name the database's callers insert by; the same as insertRow. */
    default long insert(T item) {
        return insertRow(item);
    }
}

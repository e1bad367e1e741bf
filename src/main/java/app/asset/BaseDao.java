package app.asset;

import java.util.List;

public interface BaseDao {
    /**
     * A value statically typed List picks this overload; one typed Object picks delete(Object).
     */
    void delete(List list);
    void deleteAll(List objects);
    io.reactivex.Single observeAll(List items);
    int update(Object item);

    int delete(Object item);

    long insertRow(Object item);
}

package app.asset;

import java.util.List;

public interface ItemUpdater {
    /**
     * All three writes take a continuation and so may suspend.
     */
    Object insertItem(Object item, kotlin.coroutines.Continuation continuation);
    Object insertItems(List changes, kotlin.coroutines.Continuation continuation);
    Object updateItem(Object item, kotlin.coroutines.Continuation continuation);
}

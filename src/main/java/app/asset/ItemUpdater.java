package app.asset;

import java.util.List;

public interface ItemUpdater {
    /**
     * All three writes take a continuation and so may suspend.
     */
    Object insertItem(Object item, sf.d_2 continuation);
    Object insertItems(List changes, sf.d_2 continuation);
    Object updateItem(Object item, sf.d_2 continuation);
}

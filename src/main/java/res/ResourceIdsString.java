/*
 * Exposes the ids of the prefix, the elapsed-time suffix and the under-a-minute text of the
 * last-update label.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Strings of LastUpdateView. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsString {
    public static final int elapsedSuffix = R.string.elapsedSuffix;
    public static final int lastUpdatePrefix = R.string.lastUpdatePrefix;
    public static final int lessThanMinute = R.string.lessThanMinute;
}

/*
 * Exposes the id of the last-update text size dimension as a constant here.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Dimensions of LastUpdateView. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsDimension {
    public static final int lastUpdateTextSize = R.dimen.lastUpdateTextSize;
}

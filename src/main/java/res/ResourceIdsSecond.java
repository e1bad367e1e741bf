/*
 * Exposes the id of the listSpacing dimension as a constant in this package.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Dimensions read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsSecond {
    public static final int listSpacing = R.dimen.listSpacing;
}

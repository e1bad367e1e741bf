/*
 * Exposes the id of the view_last_update layout as a constant for LastUpdateView.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * The layout LastUpdateView inflates into itself. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsLayout {
    public static final int viewLastUpdate = R.layout.view_last_update;
}

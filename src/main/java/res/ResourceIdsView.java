/*
 * Exposes the ids of the text, the refresh icon and the refresh progress bar inside the
 * last-update layout.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * View ids inside LastUpdateView's layout. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class ResourceIdsView {
    public static final int lastUpdateText = R.id.lastUpdateText;
    public static final int refreshIcon = R.id.refreshIcon;
    public static final int refreshProgressBar = R.id.refreshProgressBar;
}

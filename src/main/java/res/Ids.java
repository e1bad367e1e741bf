/*
 * Exposes two view ids, a progress bar and a web view, as constants in this package.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * View ids of the FAQ/terms/about screen. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class Ids {
    public static final int progress_bar = R.id.progress_bar;
    public static final int web_view = R.id.web_view;
}

/*
 * Exposes the notification icon's drawable resource id as a constant outside the app's own
 * package.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Drawables read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class Drawables {
    public static final int ic_notification = R.drawable.ic_notification;
}

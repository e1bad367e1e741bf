/*
 * Exposes the notification colour's resource id as a constant outside the app's own package.
 */
package res;

import galsatia.pgs.com.galsatia.R;

/**
 * Colours read through this name. Each field is the id of that resource in the linked resource table (R).
 */
public abstract class Colors {
    public static final int notification_color = R.color.notification_color;
}

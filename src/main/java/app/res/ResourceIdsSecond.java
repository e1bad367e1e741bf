package app.res;

import galsatia.pgs.com.galsatia.R;

/**
 * ida to idc are three consecutive values, 0x7F0A0004 to 0x7F0A0006.
 */
public abstract class ResourceIdsSecond {
    public static int ida = 2131361796;

    public static int idb = 2131361797;

    public static int idc = 2131361798;

    // The names the code reads, each the id of a resource in the linked resource table (R).
    public static final int arrowHideDelay = R.integer.arrowHideDelay;
    public static final int arrowHideDuration = R.integer.arrowHideDuration;
    public static final int bottom_menu_arrow_delay = R.integer.bottom_menu_arrow_delay;
}
